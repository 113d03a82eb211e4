package unnamed;

/**
 * Batch size of the now queue.
 */
public interface SendSettings {
    int getIndex();
}
