package unnamed;

/**
 * Extra wait added to every scheduled upload after failures.
 */
public interface BackoffPolicy {
    void onFailure();

    void onSuccess();

    long getDelay();

    void reset();
}
