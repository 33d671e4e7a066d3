/*
 * Maps an image URL to a cache file and writes a bitmap or a stream into it. Stream copies report
 * to the image loader's CopyListener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageStore {

    File getCacheFile(String url);

    boolean saveBitmap(String url, Bitmap bitmap) throws IOException;

    boolean saveStream(String url, InputStream stream, IoUtils.CopyListener callback) throws IOException;
}
