package unnamed;

/**
 * Moves the target from its start by an offset; freezeMask 1 keeps x and 2 keeps y where they
 * start.
 */
public abstract class PositionAction extends TimedAction {
    public float destX, destY;
    public float absRatio;
    public int freezeMask;
    public float startX, startY;
    public float offsetX, offsetY;

    @Override
    public void captureStart() {
        syncFromTarget();
    }

    public void syncFromTarget() { }

    public Action setDestination(float destX, float destY) {
        this.destX = destX;
        this.destY = destY;
        return this;
    }

    @Override
    protected void applyProgress(float progress) {
        float x = (freezeMask & 1) != 0 ? startX : startX + offsetX * progress;
        float y = (freezeMask & 2) != 0 ? startY : startY + offsetY * progress;
        target.setPosition(x, y);
    }
}
