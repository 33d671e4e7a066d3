/*
 * A helper for directory setup.
 */
package unnamed;

import java.io.File;

public class FileUtils {

    /**
     * Creates the directory and its missing parents; an existing one is left as it is.
     */
    public static final void ensureDirectory(File directory) {
        // A null directory is ignored, and the boolean that mkdirs returns is not passed back.
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
    }
}
