/*
 * Buffers writes and hands them to a wrapped sink: emitCompleteSegments forwards everything but a
 * partly filled tail segment, while flush and close forward all that remains. Close runs once and
 * closes the wrapped sink even if its last write throws.
 */
package unnamed;

import java.io.IOException;

/**
 * A BufferedSink over another sink: full segments go downstream on emitCompleteSegments, the rest
 * on flush and close.
 */
public final class RealBufferedSink implements BufferedSink {
    public final Buffer buffer = new Buffer();
    private final BufferSink sink;
    private boolean closed;

    public RealBufferedSink(BufferSink sink) {
        NullChecks.checkParameterNotNull(sink, "sink");
        this.sink = sink;
    }

    @Override
    public Buffer buffer() {
        return buffer;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        buffer.write(source, byteCount);
        emitCompleteSegments();
    }

    @Override
    public BufferedSink emitCompleteSegments() throws IOException {
        long complete = buffer.size();
        if (complete > 0 && buffer.head != null) {
            // The tail is head.prev in the circular list; if it is not full its bytes stay behind,
            // so 10000 buffered bytes with a 1808-byte tail send 8192.
            Segment tail = buffer.head.prev;
            if (tail.limit < Segment.SIZE) {
                complete -= tail.limit - tail.pos;
            }
        }
        if (complete > 0) {
            sink.write(buffer, complete);
        }
        return this;
    }

    /**
     * Little-endian int, as the gzip trailer needs.
     */
    public BufferedSink writeIntLe(int i) {
        buffer.writeInt(Integer.reverseBytes(i));
        return this;
    }

    @Override
    public void flush() throws IOException {
        if (buffer.size() > 0) {
            sink.write(buffer, buffer.size());
        }
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // Set before writing, so a second close returns at once even when the first one threw.
        closed = true;
        try {
            if (buffer.size() > 0) {
                sink.write(buffer, buffer.size());
            }
        } finally {
            sink.close();
        }
    }
}
