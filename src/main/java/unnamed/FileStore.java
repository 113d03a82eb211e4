package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files by folder and name.
 */
public class FileStore {

    public static String readString(String dir, String name, boolean append) {
        return FileUtil.readString(dir + File.separator + name);
    }

    /**
     * append adds to the end of the file instead of replacing it.
     */
    public static void writeString(String dir, String name, String value, boolean append) {
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), append)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error(AnalyticsManager.tag, "cannot write " + name, e);
        }
    }
}
