package unnamed;

/**
 * A request handed to the install referrer client.
 */
public interface ServiceRequest {
}
