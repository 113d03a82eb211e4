package unnamed;

/**
 * Drives the target's value from where it stands to end.
 */
public abstract class FloatAction extends TimedAction {
    public float start, end, current, delta;

    @Override
    public void captureStart() {
        start = target.getValue();
        current = start;
    }

    @Override
    protected void applyProgress(float progress) {
        current = start + (end - start) * progress;
        update();
    }

    /** Hands current to the target. */
    public void update() {
        target.setValue(current);
    }
}
