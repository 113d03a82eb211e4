/*
 * Adapts a blocking InputStream to the Source interface by copying bytes straight into the sink's
 * tail segment. Each read checks the timeout first and copies at most what fits in that one
 * segment, so it may return fewer bytes than asked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class InputStreamSource implements Source {
  private final InputStream in;
  private final Timeout timeout;

  public InputStreamSource(InputStream in, Timeout timeout) {
    NullChecks.checkParameterNotNull(in, "input");
    NullChecks.checkParameterNotNull(timeout, "timeout");
    this.in = in;
    this.timeout = timeout;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    NullChecks.checkParameterNotNull(sink, "sink");
    if (byteCount == 0) return 0;
    if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);

    try {
      timeout.throwIfReached();
      // Ensures at least one free byte at the tail.
      Segment tail = sink.writableSegment(1);
      // a segment holds at most 8192 bytes
      int maxToCopy = (int) Math.min(byteCount, Segment.SIZE - tail.limit);
      int bytesRead = in.read(tail.data, tail.limit, maxToCopy);
      // End of stream leaves the sink unchanged.
      if (bytesRead == -1) return -1;
      // Both the segment limit and the buffer size must advance, or the new bytes stay invisible.
      tail.limit += bytesRead;
      sink.setSize(sink.size() + bytesRead);
      return bytesRead;
    } catch (AssertionError e) {
      // Only AssertionErrors accepted by Okio.isAndroidGetsocknameError become IOException. Others are rethrown
      // unchanged.
      if (Okio.isAndroidGetsocknameError(e)) throw new IOException(e);
      throw e;
    }
  }

  @Override public void close() throws IOException {
    in.close();
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return "source(" + in + ")";
  }
}
