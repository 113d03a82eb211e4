/*
 * Encodes a string as UTF-8 bytes, whatever the platform default charset is.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Platform string helpers.
 */
public class Platform {

    public static byte[] asUtf8ToByteArray(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
