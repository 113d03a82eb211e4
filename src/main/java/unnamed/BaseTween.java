package unnamed;

/**
 * Plays the target's time from beginTime to endTime.
 */
public abstract class BaseTween extends TimedAction {
    public float beginTime, endTime;

    @Override
    protected void applyProgress(float progress) {
        target.setTime(beginTime + duration * progress);
    }
}
