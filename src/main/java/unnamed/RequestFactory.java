package unnamed;

/**
 * Creates new request instances.
 */
public interface RequestFactory {

    /**
     * Builds a request with default settings
     *
     * @return A new request
     */
    Request buildRequest();

    /**
     * Builds a request using the given policy
     *
     * @param policy
     * @return A new request
     */
    Request buildRequest(CachePolicy policy);
}
