/*
 * Read-only view of an index, a frame count, a level, a start time, elapsed nanoseconds and a
 * total count.
 */
package unnamed;

public interface FrameStats {

    int getIndex();

    int getFrameCount();

    int getLevel();

    long getStartTime();

    long getElapsedNanos();

    long getTotalCount();
}
