package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies bytes into a Buffer; read returns -1 at the end.
 */
public interface Source extends Closeable {
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
