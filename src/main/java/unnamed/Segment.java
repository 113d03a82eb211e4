package unnamed;

/**
 * A piece of a Buffer: bytes between pos and limit of an 8192-byte array. A buffer's segments form
 * a circular list through next and prev.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data = new byte[SIZE];
    int pos;
    int limit;
    Segment next;
    Segment prev;

    /**
     * Removes this segment from its list and returns the one after it, or null when it was alone.
     */
    Segment pop() {
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Puts segment after this one and returns it.
     */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
