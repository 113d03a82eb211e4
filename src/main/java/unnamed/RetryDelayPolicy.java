package unnamed;

/**
 * The delay before a retry, by attempt number.
 */
public interface RetryDelayPolicy {
    long getDelayMillis(int retryCount);
}
