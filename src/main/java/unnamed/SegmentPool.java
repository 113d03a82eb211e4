/*
 * One shared, synchronized stack of at most eight spare segments linked through next; take pops
 * one or makes a new one, recycle resets one and pushes it.
 */
package unnamed;

/**
 * Keeps a few unused segments for reuse.
 */
final class SegmentPool {
    static final SegmentPool INSTANCE = new SegmentPool();
    private static final int MAX_POOLED = 8;

    private Segment first;
    private int count;

    private SegmentPool() {
    }

    synchronized Segment take() {
        if (first == null) {
            return new Segment();
        }
        Segment segment = first;
        first = segment.next;
        segment.next = null;
        count--;
        return segment;
    }

    synchronized void recycle(Segment segment) {
        if (count >= MAX_POOLED) {
            // With eight already pooled, the segment is simply dropped and left to the garbage
            // collector.
            return;
        }
        segment.pos = 0;
        segment.limit = 0;
        segment.prev = null;
        segment.next = first;
        first = segment;
        count++;
    }
}
