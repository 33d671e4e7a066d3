/*
 * Helpers for local videos: formatting durations, writing a bitmap to a PNG file, building a
 * VideoItem from a file on disk and reading the system screen brightness. createVideoItem reads
 * the file's metadata, picks a color from the frame at 1.5 s and saves that frame with saveBitmap
 * under files/videoFrames. The frame file is named with the new video's id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import com.nornerix.vplayer.App;

import java.io.File;
import java.io.FileOutputStream;

public class VideoUtils {

    /**
     * Returns a String for values below 10 and a boxed Long otherwise; both append the same way.
     * For example, 7 gives "07" and 42 gives 42.
     */
    private static final Object padTwoDigits(long i) {
        return (i < 10) ? "0" + i : i;
    }

    /**
     * Days and hours are shown only when above zero; minutes and seconds always are. 59 gives
     * "00:59", 3725 gives "01:02:05", and 90061 gives "01:01:01:01".
     */
    public static final String formatDuration(long seconds) {
        StringBuilder sb = new StringBuilder();
        long days = seconds / 86400;
        if (days > 0) {
            sb.append(padTwoDigits(days)).append(":");
        }
        seconds = seconds % 86400;
        long hours = seconds / 3600;
        if (hours > 0) {
            sb.append(padTwoDigits(hours)).append(":");
        }
        seconds = seconds % 3600;
        long minutes = seconds / 60;
        sb.append(padTwoDigits(minutes)).append(":");
        long secs = seconds % 60;
        sb.append(padTwoDigits(secs));
        return sb.toString();
    }

    public static final void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) return;
        FileOutputStream fos = null;
        try {
            FileUtils.ensureDirectory(file.getParentFile());
            fos = new FileOutputStream(file);
            // PNG is lossless, and Bitmap.compress ignores the quality value for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled after a successful write, so callers must finish using it
            // before this call; after a failed write it is left unrecycled.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write still closes the file.
            try {
                if (fos != null) fos.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
        }
    }

    public static final VideoItem createVideoItem(String filePath) {
        MediaMetadataRetriever mmr = null;
        try {
            if (TextUtils.isEmpty(filePath)) return null;
            File file = new File(filePath);
            if (!file.exists()) return null;
            if (file.isDirectory()) return null;
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);
            // Each metadata field is parsed without a null check. A file missing duration, size or
            // rotation throws here, and the method returns null.
            long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A 1920x1080 recording tagged with 90 degrees of rotation is stored as 1080 wide by
            // 1920 high.
            if (rotation == 90 || rotation == 270) {
                int temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
            }
            String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // duration is in ms, the frame time in microseconds: the frame at 1.5 s.
            Bitmap bitmap = mmr.getFrameAtTime(duration > 1500L ? 1500000L : 0L);
            String color = "#000000";
            if (bitmap != null) {
                // The palette is computed before saveBitmap, because saveBitmap recycles the
                // frame.
                Palette palette = new Palette.Builder(bitmap).generate();
                if (palette != null && palette.getDominantSwatch() != null) {
                    // toHexString includes the alpha byte, so opaque red gives "#ffff0000".
                    color = "#" + Integer.toHexString(palette.getDominantSwatch().getRgb());
                }
            }
            // The same generated id names the frame file and becomes the video's id.
            String fileId = AppUtils.generateId();
            File picFile = new File(new File(App.instance.getFilesDir(), "videoFrames"), fileId);
            // With no frame, saveBitmap writes nothing, but picPath below still names that file.
            saveBitmap(bitmap, picFile);
            VideoItem video = new VideoItem();
            video.setId(fileId);
            video.setDuration(duration);
            video.setTitle(title);
            video.setWidth(videoWidth);
            video.setHeight(videoHeight);
            video.setColor(color);
            video.setPicPath(picFile.getAbsolutePath());
            video.setFilePath(filePath);
            return video;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Frees the retriever's native resources and its open file, whether or not an item
            // was made.
            try {
                if (mmr != null) mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS system setting, or 0 if it cannot be read.
     */
    public static final int getScreenBrightness(Context context) {
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
