/*
 * Contract for file-backed storage: write text or bytes, list, count, remove or clear files, and
 * check capacity.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface FileStorage {
    List<File> listAllFiles();

    int getFileCount();

    List<File> listFiles(int n);

    void writeText(String text) throws IOException;

    void removeFiles(List<File> files);

    //写字节
    void writeBytes(byte[] bytes) throws IOException;

    boolean canStore(int count, int limit);

    void clearAll();

    boolean isEmpty();
}
