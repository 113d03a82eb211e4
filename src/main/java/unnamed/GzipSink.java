/*
 * Wraps another sink so that bytes written through it leave in gzip form. A header is buffered at
 * construction, each write updates a CRC32 and passes the bytes to a raw deflater, and close
 * finishes the deflate stream and appends the CRC and the input length. Data flows from this sink
 * to the DeflaterSink, then the RealBufferedSink, then the wrapped sink. close must be the last
 * call.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class GzipSink implements BufferSink {
    private final RealBufferedSink bufferedSink;
    private final Deflater deflater;
    private final DeflaterSink deflaterSink;
    private boolean closed;
    private final CRC32 crc = new CRC32();

    public GzipSink(BufferSink sink) {
        NullChecks.checkNotNull(sink, "sink");
        this.bufferedSink = new RealBufferedSink(sink);
        // Level -1 is Deflater's default compression. With nowrap set to true the output is raw
        // deflate without a zlib header, because gzip supplies its own header and trailer.
        this.deflater = new Deflater(-1, true);
        this.deflaterSink = new DeflaterSink(this.bufferedSink, this.deflater);
        Buffer buffer = bufferedSink.buffer;
        buffer.writeShort(8075); // magic
        buffer.writeByte(Deflater.DEFLATED);
        // Zero flags mean no file name, comment or extra field follows. The next fields (a
        // four-byte modification time, extra flags and OS) are written as zeros.
        buffer.writeByte(0);
        buffer.writeInt(0);
        buffer.writeByte(0);
        buffer.writeByte(0);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        NullChecks.checkNotNull(source, "source");
        if (byteCount >= 0L) {
            if (byteCount != 0L) {
                // The CRC is computed over the uncompressed bytes before they are handed on,
                // because handing them to the deflater sink consumes them from source.
                updateCrc(source, byteCount);
                this.deflaterSink.write(source, byteCount);
            }
        } else {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
    }

    @Override
    public void flush() throws IOException {
        this.deflaterSink.flush();
    }

    @Override
    public Timeout timeout() {
        return this.bufferedSink.timeout();
    }

    @Override
    public void close() throws IOException {
        // Each cleanup step runs even if an earlier one failed. The first throwable is kept and
        // rethrown only after closed is set, so a second close does nothing.
        if (!this.closed) {
            Throwable thrown = null;
            try {
                this.deflaterSink.finishStream();
                this.writeFooter();
            } catch (Throwable throwable) {
                thrown = throwable;
            }

            try {
                this.deflater.end();
            } catch (Throwable throwable) {
                if (thrown == null) {
                    thrown = throwable;
                }
            }

            try {
                this.bufferedSink.close();
            } catch (Throwable throwable) {
                if (thrown == null) {
                    thrown = throwable;
                }
            }

            this.closed = true;
            if (thrown != null) {
                throw sneakyThrow(thrown);
            }
        }

    }

    private final void writeFooter() {
        // The trailer is little-endian: the CRC32 of all input, then the input byte count
        // truncated to 32 bits (its value modulo 2^32).
        bufferedSink.writeIntLe((int)crc.getValue());
        bufferedSink.writeIntLe((int)deflater.getBytesRead());
    }

    private final void updateCrc(Buffer buffer, long byteCount) {
        Segment head = buffer.head;
        if (head == null) {
            NullChecks.throwNpe();
        }
        while (byteCount > 0L) {
            // Takes at most each segment's readable span. For example, 10 bytes over segments
            // holding 6 and 8 readable bytes updates the CRC with 6, then 4.
            int toUpdate = (int)Math.min(byteCount, head.limit - head.pos);
            crc.update(head.data, head.pos, toUpdate);
            byteCount -= toUpdate;
            head = head.next;
            if (head == null) {
                NullChecks.throwNpe();
            }
        }

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
