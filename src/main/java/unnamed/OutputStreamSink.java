/*
 * Adapts an OutputStream to BufferSink. write drains bytes from the head segments of a Buffer into
 * the stream one segment at a time, checking the timeout before each chunk and returning emptied
 * segments to SegmentPool. flush and close pass straight through to the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

final class OutputStreamSink implements BufferSink {
  private final OutputStream out;
  private final Timeout timeout;

  public OutputStreamSink(OutputStream out, Timeout timeout) {
    if (out == null) throw new NullPointerException("out == null");
    if (timeout == null) throw new NullPointerException("timeout == null");
    this.out = out;
    this.timeout = timeout;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    if (source == null) throw new NullPointerException("source == null");
    // byteCount must lie between 0 and the buffer size, otherwise this throws before any byte is
    // written.
    OffsetChecks.checkOffsetAndCount(source.size(), 0L, byteCount);
    while (byteCount > 0) {
      timeout.throwIfReached();
      Segment head = source.head;
      if (head == null) {
        throw new NullPointerException();
      }
      // Copies at most the readable bytes of the head segment; if 10000 bytes are requested and
      // the head holds 8192, one pass writes 8192 and the loop continues with the next segment.
      int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
      out.write(head.data, head.pos, toCopy);

      head.pos += toCopy;
      byteCount -= toCopy;
      // Position and size are updated after each chunk, so if a later chunk throws, the buffer
      // still matches what was written.
      source.setSize(source.size() - toCopy);

      // A fully read segment is unlinked and recycled; a partly read one stays as the head.
      if (head.pos == head.limit) {
        source.head = head.pop();
        SegmentPool.INSTANCE.recycle(head);
      }
    }
  }

  @Override public void flush() throws IOException {
    out.flush();
  }

  @Override public void close() throws IOException {
    out.close();
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return "sink(" + out + ")";
  }
}
