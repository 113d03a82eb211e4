package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * A sink that uses {@link Deflater} to compress written data to another sink.
 *
 * Because compression state is buffered locally it's necessary to call either {@link #finishStream}
 * or {@link #close} to complete writing the stream. Failure to do this will result in
 * truncated output.
 */
public final class DeflaterSink implements BufferSink {
    private final BufferedSink sink;
    private final Deflater deflater;
    private boolean closed;

    /**
     * Bytes written here are compressed into sink; output is complete only after finishStream or
     * close.
     */
    public DeflaterSink(BufferedSink sink, Deflater deflater) {
        NullChecks.checkParameterNotNull(sink, "sink");
        NullChecks.checkParameterNotNull(deflater, "deflater");

        this.sink = sink;
        this.deflater = deflater;
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
        NullChecks.checkParameterNotNull(source, "source");

        // Throws when byteCount exceeds the bytes available in source.
        OffsetChecks.checkOffsetAndCount(source.size(), 0, byteCount);
        while (byteCount > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            Segment head = source.head;
            if (head == null) {
                NullChecks.throwNpe();
            }

            // One head segment per pass; the int cast holds because a segment's span is never
            // larger than an int.
            int toDeflate = (int) Math.min(byteCount, head.limit - head.pos);
            deflater.setInput(head.data, head.pos, toDeflate);

            // Deflate those bytes into sink.
            deflate(false);

            // Mark those bytes as read.
            source.setSize(source.size() - toDeflate);
            head.pos += toDeflate;

            // A fully consumed segment is detached and returned to the pool.
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.INSTANCE.recycle(head);
            }

            byteCount -= toDeflate;
        }
    }

    /**
     * Runs the deflater until it needs more input.
     *
     * @param syncFlush If true, the deflater is run with {@link Deflater#SYNC_FLUSH}.
     */
    @IgnoreJRERequirement
    private void deflate(boolean syncFlush) {
        try {
            Buffer buffer = sink.buffer();
            while (true) {
                // At least one free byte is guaranteed; Segment.SIZE - s.limit is the rest of the
                // segment's room.
                Segment s = buffer.writableSegment(1);
                int deflated = syncFlush ? deflater.deflate(s.data, s.limit, Segment.SIZE - s.limit,
                        Deflater.SYNC_FLUSH) : deflater.deflate(s.data, s.limit, Segment.SIZE - s.limit);

                // A pass that yields nothing but still has input pending loops again; the method
                // returns only once the deflater needs more input.
                if (deflated > 0) {
                    s.limit += deflated;
                    buffer.setSize(buffer.size() + deflated);
                    sink.emitCompleteSegments();
                } else if (deflater.needsInput()) {
                    // A segment that received no output is released so the buffer keeps no empty
                    // segment.
                    if (s.pos == s.limit) {
                        buffer.head = s.pop();
                        SegmentPool.INSTANCE.recycle(s);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            // Rethrown unwrapped so sink IOExceptions reach the caller unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override public void flush() throws IOException {
        // SYNC_FLUSH pushes out all input written so far before the sink itself is flushed.
        deflate(true);
        sink.flush();
    }

    /**
     * Finishes the deflater and writes the remaining compressed bytes to the sink.
     */
    public final void finishStream() {
        // After finish the deflater takes no further input; the remaining compressed bytes are
        // drained.
        deflater.finish();
        deflate(false);
    }

    @Override public void close() throws IOException {
        // A second close does nothing.
        if (closed) return;

        // Emit deflated data to the underlying sink. If this fails, we'll throw it again at the bottom
        // of this method. But if we do fail make sure we've freed up any resources held by the
        // deflater.
        Throwable thrown = null;
        try {
            finishStream();
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            deflater.end();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        try {
            sink.close();
        } catch (Throwable e) {
            if (thrown == null) thrown = e;
        }

        // Marked closed even after a failure, so resources are not released twice.
        closed = true;

        // Only the first failure is rethrown; later ones are dropped.
        if (thrown != null) throw sneakyThrow(thrown);
    }

    @Override public Timeout timeout() {
        return sink.timeout();
    }

    @Override public String toString() {
        return "DeflaterSink(" + sink + ")";
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so any throwable passes unwrapped, and callers can write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
}
