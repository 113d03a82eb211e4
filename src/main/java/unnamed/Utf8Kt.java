/*
 * Holds UTF-8 helpers for a byte buffer: a shared table of lowercase hex digit bytes, and a line
 * reader that consumes text up to a known newline position.
 */
package unnamed;

import java.io.EOFException;

public final class Utf8Kt {
    private static final byte[] hexDigits = Platform.asUtf8ToByteArray("0123456789abcdef");

    public static final byte[] getHexDigits() {
        return hexDigits;
    }

    /**
     * newline is the index of the line-feed byte: for "ab\r\n" it is 3, so two bytes are read as
     * "ab" and two are skipped. The newline > 0 check stops an empty first line from reading index
     * -1.
     */
    public static final String readUtf8Line(Buffer buffer, long newline) throws EOFException {
        String line;
        NullChecks.checkNotNullParameter(buffer, "$this$readUtf8Line");
        // a preceding '\r' belongs to the line break and is skipped too
        if (newline > 0L && buffer.getByte(newline - 1L) == (byte)13) {
            line = buffer.readUtf8(newline - 1L);
            buffer.skip(2L);
        } else {
            line = buffer.readUtf8(newline);
            buffer.skip(1L);
        }
        return line;
    }
}
