/*
 * Discards every byte written to it: write checks that source is non-null and skips byteCount
 * bytes from it, flush and close do nothing, and there is no timeout.
 */
package unnamed;

import java.io.EOFException;

final class NullSink implements BufferSink {
  public NullSink() {}

  @Override
  public void write(Buffer source, long byteCount) throws EOFException {
    NullChecks.checkNotNull(source, "source");
    source.skip(byteCount);
  }

  @Override
  public Timeout timeout() {
    return Timeout.NONE;
  }

  @Override
  public void close() {
    // Do nothing.
  }

  @Override
  public void flush() {
    // Do nothing.
  }
}
