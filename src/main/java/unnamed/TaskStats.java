package unnamed;

/**
 * Settings of the lazy queue: batch size, queue length that sends soon, interval in ms.
 */
public interface TaskStats {
    int getIndex();

    int getFrameCount();

    long getTotalCount();
}
