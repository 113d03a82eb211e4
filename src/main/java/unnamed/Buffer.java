/*
 * Holds bytes in a ring of pooled segments: writes append at the tail (head.prev), reads and skips
 * consume from the head, and size counts the unread bytes across every segment. Emptied head
 * segments go back to SegmentPool, and new ones come from it when the tail lacks room.
 */
package unnamed;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * Bytes in a circular list of segments, read from the head and written at the tail.
 */
public final class Buffer {
    Segment head;
    private long size;

    public long size() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The tail segment, or a new one when the tail has less than minimumCapacity bytes free.
     */
    Segment writableSegment(int minimumCapacity) {
        // An empty buffer starts a one-segment ring that links to itself on both sides.
        if (head == null) {
            head = SegmentPool.INSTANCE.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        // The segment returned by push becomes the write target when the tail has too little room.
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.INSTANCE.take());
        }
        return tail;
    }

    public byte getByte(long index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        }
        Segment segment = head;
        // Subtracts each segment's readable count (limit - pos); index 5 with 3 readable head
        // bytes lands on byte 2 of the next segment.
        while (index >= segment.limit - segment.pos) {
            index -= segment.limit - segment.pos;
            segment = segment.next;
        }
        return segment.data[segment.pos + (int) index];
    }

    public byte readByte() throws EOFException {
        if (size == 0) {
            throw new EOFException();
        }
        Segment segment = head;
        byte b = segment.data[segment.pos++];
        size--;
        // A fully read head is recycled, and pop's result becomes the new head.
        if (segment.pos == segment.limit) {
            head = segment.pop();
            SegmentPool.INSTANCE.recycle(segment);
        }
        return b;
    }

    public void skip(long byteCount) throws EOFException {
        if (byteCount > size) {
            throw new EOFException();
        }
        while (byteCount > 0) {
            Segment segment = head;
            int toSkip = (int) Math.min(byteCount, segment.limit - segment.pos);
            segment.pos += toSkip;
            size -= toSkip;
            byteCount -= toSkip;
            if (segment.pos == segment.limit) {
                head = segment.pop();
                SegmentPool.INSTANCE.recycle(segment);
            }
        }
    }

    public String readUtf8(long byteCount) throws EOFException {
        if (byteCount > size) {
            throw new EOFException();
        }
        // Decodes the whole run at once, so a multi-byte character split across segments still
        // decodes.
        byte[] bytes = new byte[(int) byteCount];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = readByte();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeByte(int b) {
        Segment tail = writableSegment(1);
        tail.data[tail.limit++] = (byte) b;
        size++;
    }

    public void writeShort(int s) {
        // Big-endian, high byte first: 0x1234 writes 0x12 then 0x34, since writeByte keeps the low
        // 8 bits.
        writeByte(s >>> 8);
        writeByte(s);
    }

    public void writeInt(int i) {
        writeByte(i >>> 24);
        writeByte(i >>> 16);
        writeByte(i >>> 8);
        writeByte(i);
    }

    /**
     * Moves byteCount bytes from the head of source to the end of this buffer.
     */
    public void write(Buffer source, long byteCount) throws EOFException {
        // Bytes already moved stay here if source runs out and readByte throws EOFException.
        for (long i = 0; i < byteCount; i++) {
            writeByte(source.readByte());
        }
    }
}
