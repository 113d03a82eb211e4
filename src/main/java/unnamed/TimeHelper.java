package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Measures the time since it was made, in a unit (milliseconds when none is given); stop freezes it.
 */
public class TimeHelper {
    private final TimeUnit timeUnit;
    private final long startNanos = System.nanoTime();
    private long stopNanos = -1;

    public TimeHelper(TimeUnit timeUnit) {
        this.timeUnit = timeUnit != null ? timeUnit : TimeUnit.MILLISECONDS;
    }

    public void stop() {
        if (stopNanos < 0) {
            stopNanos = System.nanoTime();
        }
    }

    public long getElapsed() {
        long end = stopNanos < 0 ? System.nanoTime() : stopNanos;
        return timeUnit.convert(end - startNanos, TimeUnit.NANOSECONDS);
    }
}
