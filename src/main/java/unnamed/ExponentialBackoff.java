/*
 * Retry delay that grows geometrically as base × multiplier^retryCount, truncated to long: base
 * 1000 and multiplier 2 give 1000, 2000, 4000 and 8000 ms for retries 0 to 3.
 */
package unnamed;

public class ExponentialBackoff implements RetryDelayPolicy {
    private final long baseDelayMillis;
    private final int multiplier;

    public ExponentialBackoff(long baseDelayMillis, int multiplier) {
        this.baseDelayMillis = baseDelayMillis;
        this.multiplier = multiplier;
    }

    @Override
    public long getDelayMillis(int retryCount) {
        return (long) (baseDelayMillis * Math.pow(multiplier, retryCount));
    }
}
