package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stores image files on disk, keyed by their source url.
 */
public interface ImageStore {

    File getCacheFile(String url);

    boolean saveBitmap(String url, Bitmap bitmap) throws IOException;

    boolean saveStream(String url, InputStream stream, StreamUtils.DownloadCallback callback) throws IOException;
}
