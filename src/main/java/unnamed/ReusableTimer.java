/*
 * A countdown timer that reports its index to a listener on expiry and, when repeating, restarts
 * and counts repeats.
 */
package unnamed;

public class ReusableTimer extends RepeatableTimer {

    int index;
    /** Told the index of each timer that runs out. */
    public Listener listener;

    public interface Listener {
        void onExpired(int index);
    }

    public ReusableTimer(float time, int index) {
        resetValue = time;
        value = time;
        this.index = index;
    }

    @Override
    public void update(float deltaTime) {
        value -= deltaTime;
        if (value <= 0.0f) {
            value = 0;
            // listener must be set before the first expiry; it is called before the restart.
            listener.onExpired(index);
            if (repeating) {
                restart();
                repeatIndex++;
            }
        }
    }

    @Override
    public boolean isFinished() {
        return value <= 0;
    }
}
