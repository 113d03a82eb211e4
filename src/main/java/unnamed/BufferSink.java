/*
 * Contract for a byte destination that takes data from a Buffer, can be flushed and closed, and
 * exposes a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface BufferSink extends Closeable, Flushable {

    void write(Buffer source, long byteCount) throws IOException;

    @Override void flush() throws IOException;

    Timeout timeout();

    @Override void close() throws IOException;
}
