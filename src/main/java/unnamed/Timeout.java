package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Lets stream work stop early; NONE sets no deadline, so only an interrupt stops it.
 */
public class Timeout {
    public static final Timeout NONE = new Timeout();

    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
    }
}
