/*
 * Reads and writes whole UTF-8 text files by path. Reads return null for a missing, non-regular or
 * unreadable file, and a failed write is logged instead of thrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small text file helpers by path.
 */
public class FileUtil {

    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * Null when the file is absent or unreadable.
     */
    public static String readString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeString(String text, String path) {
        try {
            // Creates the file or truncates an existing one; the parent folder must already exist,
            // and mkdirs can make it first.
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(AnalyticsManager.tag, "cannot write " + path, e);
        }
    }
}
