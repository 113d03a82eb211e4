/*
 * Supplies a File on demand through its one method.
 */
package unnamed;

import java.io.File;

public interface FileProvider {
    File getFile();
}
