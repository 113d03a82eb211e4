package unnamed;

/**
 * The delay before a retry, by attempt number.
 */
public interface BackoffPolicy2 {
    long getDelayMillis(int retryCount);
}
