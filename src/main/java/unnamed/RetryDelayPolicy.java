package unnamed;

/**
 * The name ExponentialBackoff implements BackoffPolicy2 under.
 */
public interface RetryDelayPolicy extends BackoffPolicy2 {
}
