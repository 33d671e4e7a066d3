/*
 * Finds media files on external storage that are not yet recorded and adds them to the local video
 * table. onCreate submits one background task that clears the pending list, walks the storage tree
 * recursively, inserts each collected item, broadcasts the scan-finished action and then stops the
 * service. onDestroy cancels that task if it is still held. Paths the video DAO already knows are
 * skipped, so a repeated run adds only new files.
 */
package com.nornerix.vplayer.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.nornerix.vplayer.App;
import com.smartad.smtadlibrary.AsyncExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;

import unnamed.VideoDao;
import unnamed.VideoItem;
import unnamed.VideoUtils;

public class VideoScanService extends BaseService {
    /**
     * Handle of the background scan, kept so onDestroy can cancel it with interruption.
     */
    Future scanTask;
    Vector<VideoItem> scannedVideos = new Vector<>();
    /**
     * Matched against the lowercase name from its last dot on, dot included, so "Clip.MKV" gives
     * ".mkv".
     */
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            ".mp4", ".mkv", ".avi", ".wmv", ".3gp", ".rmvb", ".webm",
            ".avi", ".flv", ".ts", ".m4v", ".mp3");

    @Override
    public void onCreate() {
        super.onCreate();
        scanTask = AsyncExecutor.executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared first so items from an earlier run on this instance are not inserted
                    // a second time.
                    scannedVideos.clear();
                    scanPath(Environment.getExternalStorageDirectory());
                    saveScannedVideos();
                    sendBroadcast(new Intent("com.nornerix.vplayer.VIDEO_SCAN_FINISH_ACTION"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Reached after success and after a caught exception alike, so the service ends
                // after one pass in both cases.
                stopSelf();
            }
        });
    }

    private final void saveScannedVideos() {
        try {
            if (scannedVideos == null || scannedVideos.isEmpty()) {
                return;
            }
            // One ContentValues is reused and cleared for each row, so no column carries over from
            // the previous video; picPath is stored as a file URI by its prefix.
            ContentValues contentValues = new ContentValues();
            SQLiteDatabase db = App.getDbHelper().getWritableDatabase();
            for (VideoItem video : scannedVideos) {
                contentValues.clear();
                contentValues.put("id", video.getId());
                contentValues.put("filePath", video.getFilePath());
                contentValues.put("picPath", "file://" + video.getPicPath());
                contentValues.put("duration", video.getDuration());
                contentValues.put("color", video.getColor());
                contentValues.put("width", video.getWidth());
                contentValues.put("height", video.getHeight());
                contentValues.put("title", video.getTitle());
                db.insert("LOCAL_VIDEO_TABLE", null, contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Depth-first walk: a file passes the extension, DAO and item-creation checks, and a directory
     * recurses into each child. An exception is caught in the call that raised it, so a directory
     * whose listFiles returns null ends only its own call and the parent goes on with its next
     * child.
     */
    private final void scanPath(File path) {
        try {
            if (path == null || !path.exists()) {
                return;
            }
            if (path.isFile()) {
                String name = path.getName().toLowerCase();
                // A name without a dot has no extension; for "a.b.mp4" the substring from the last
                // dot is ".mp4".
                if (!name.contains(".")) {
                    return;
                }
                String extension = name.substring(name.lastIndexOf("."));
                if (TextUtils.isEmpty(extension) || !VIDEO_EXTENSIONS.contains(extension)) {
                    return;
                }
                if (VideoDao.hasVideo(path.getAbsolutePath())) {
                    return;
                }
                VideoItem item = VideoUtils.createVideoItem(path.getAbsolutePath());
                // A null item means the file gave no usable video data, so it is skipped.
                if (item == null) {
                    return;
                }
                scannedVideos.add(item);
            } else {
                File[] children = path.listFiles();
                for (File child : children) {
                    scanPath(child);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (scanTask != null) {
                scanTask.cancel(true);
                scanTask = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
