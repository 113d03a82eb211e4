package unnamed;

import com.ui.GObject;

/**
 * A timed action: after its start delay it feeds an eased progress from 0 to 1, over duration
 * seconds, to the steps its subclasses override. Subclasses spell the same steps differently, so
 * each step calls every spelling in turn: capture the start from the target, begin, progress,
 * finish.
 */
public abstract class TimedAction extends Action {
    public float duration;
    protected float startDelay;
    protected Easing easing;
    /** The object whose time a time-driven action sets. */
    protected GObject animation;
    private boolean began;
    private boolean done;

    @Override
    public Action start() {
        elapsed = 0;
        began = false;
        done = false;
        return this;
    }

    /** Waits this many seconds before the first step. */
    @Override
    public Action delay(float seconds) {
        startDelay = seconds;
        return this;
    }

    @Override
    public Action setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public Action setInterpolation(Easing value) {
        easing = value;
        return this;
    }

    @Override
    public boolean isComplete() {
        return done;
    }

    @Override
    public void act(float delta) {
        if (done) return;
        elapsed += delta;
        if (elapsed < startDelay) return;
        if (!began) {
            began = true;
            captureStart();
            begin();
            applyStep();
            prepare();
            notifyPosition();
        }
        float progress = duration <= 0 ? 1 : Math.min(1, (elapsed - startDelay) / duration);
        float eased = easing == null ? progress : easing.apply(progress);
        update(eased);
        applyProgress(eased);
        updateProgress(eased);
        interpolate(eased);
        if (progress >= 1) {
            done = true;
            finish();
            onFinished();
        }
    }

    // Steps, each empty unless overridden.

    public void captureStart() { }
    public void begin() { }
    public void applyStep() { }
    protected void notifyPosition() { }
    /** In a timed action update gets the eased progress, not the frame time. */
    @Override
    protected void update(float progress) { }
    protected void applyProgress(float progress) { }
    protected void updateProgress(float progress) { }
    protected void interpolate(float progress) { }
    public void finish() { }
    public void onFinished() { }

    // End values under the names the subclasses give them.

    public Action setTarget(float x, float y) { return this; }
    public Action setPosition(float x, float y) { return this; }
    public Action setValues(float x, float y) { return this; }
    public Action setEnd(float x, float y) { return this; }
    public Action setDuration(float duration, float delay) { return this; }

    public int getType() {
        return 0;
    }
}
