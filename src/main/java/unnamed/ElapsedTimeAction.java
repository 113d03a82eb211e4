/*
 * Drives an animation's clock: the start is the animation time when captured, and each progress
 * update sets the time to start plus duration times progress. For example, start 2, duration 4 and
 * progress 0.5 give time 4.
 */
package unnamed;

/**
 * 时间进度类Action
 */
public class ElapsedTimeAction extends TimedAction {
    float endTime = 0.f;
    float startTime = 0.f;

    @Override
    public void captureStart() {
        startTime = animation.getTime();
    }

    @Override
    public Action setDuration(float duration, float delay) {
        // The delay is ignored, and endTime comes from the current startTime, so it is only
        // meaningful after captureStart.
        endTime = startTime + duration;
        this.duration = duration;
        return this;
    }

    @Override
    public void restart() {
        startTime = animation.getTime();
        endTime = startTime + duration;
    }

    /**
     * 按进度设置动画的时间
     */
    @Override
    protected void updateProgress(float progress) {
        animation.setTime(startTime + duration * progress);
    }
}
