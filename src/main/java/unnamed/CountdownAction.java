/*
 * Counts a float value down from a duration by each update's delta; at zero it clamps the value,
 * runs whichever callback was given and, if repeating, restarts and counts the repeat.
 */
package unnamed;

public class CountdownAction extends RepeatableTimer {

    ActionCallback callback;
    Runnable onFinish;

    public CountdownAction(float duration, ActionCallback action) {
        resetValue = duration;
        value = duration;
        callback = action;
    }

    public CountdownAction(float duration, Runnable onFinish) {
        resetValue = duration;
        value = duration;
        this.onFinish = onFinish;
    }

    @Override
    public void update(float dt) {
        value -= dt;

        if (value <= 0) {
            // Clamped so isFinished and readers never see a negative remainder: 0.1 left with dt
            // 0.3 gives 0, not -0.2.
            value = 0;
            if (callback != null) {
                callback.onActionCall(this);
            }
            if (onFinish != null) {
                onFinish.run();
            }

            if (repeating) {
                restart();
                repeatIndex += 1;
            }
        }
    }

    @Override
    public boolean isFinished() {
        return value <= 0;
    }

    @Override
    public void dispose() {
        callback = null;
        onFinish = null;
        super.dispose();
    }
}
