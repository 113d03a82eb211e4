package unnamed;

/**
 * A duration event: start, pause and resume add up the time in front; stop sends it with
 * timer_duration.
 */
public class AnalyticsTimer extends TimedEvent implements TrackerTimer {
    private long startedAt = -1;
    private long elapsed;

    public AnalyticsTimer(int type, String name) {
        source = type;
        eventName = name;
        getParams().put("event", name);
        getParams().put("src", type);
    }

    @Override
    public synchronized void start() {
        if (startedAt < 0) {
            elapsed = 0;
            startedAt = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void pause() {
        if (startedAt >= 0) {
            elapsed += System.currentTimeMillis() - startedAt;
            startedAt = -1;
        }
    }

    @Override
    public synchronized void resume() {
        if (startedAt < 0) {
            startedAt = System.currentTimeMillis();
        }
    }

    /**
     * Sends the time counted so far and starts the count again at the next start.
     */
    public synchronized void stop() {
        pause();
        if (elapsed <= 0) {
            return;
        }
        set("timer_duration", elapsed);
        set(false);
        send();
        elapsed = 0;
    }
}
