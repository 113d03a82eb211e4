package unnamed;

/**
 * Marker for the billing listeners.
 */
public interface BaseListener {
}
