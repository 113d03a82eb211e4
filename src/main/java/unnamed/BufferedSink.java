package unnamed;

import java.io.IOException;

/**
 * A sink with its own buffer that writers fill before emitting it downstream.
 */
public interface BufferedSink extends BufferSink {
    Buffer buffer();

    BufferedSink emitCompleteSegments() throws IOException;
}
