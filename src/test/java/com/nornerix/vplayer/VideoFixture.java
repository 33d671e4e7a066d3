/*
 * Builds test state the way a device would have it and reads back the UI. putVideo makes an empty
 * file and registers its metadata and one frame with Robolectric's retriever. launch builds
 * MainActivity, whose onCreate asks for the scan service, and then runs that service through scan.
 * rows and openMenu read the lists after draining the main looper.
 */
package com.nornerix.vplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornerix.vplayer.activity.MainActivity;
import com.nornerix.vplayer.service.VideoScanService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.VideoDao;
import unnamed.VideoItem;

/**
 * Test helper that does the host's part: places video files on the emulated external storage with
 * their metadata and a dark red frame registered for Robolectric's decoder, runs the scan service that
 * the launcher started, and reads the rows that a list shows.
 */
public class VideoFixture {

    public static File putVideo(String path, long duration, int width, int height, int rotation, String title)
            throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Missing folders along the path are created; the file itself stays empty, because the
        // shadow retriever answers from the registered values.
        file.getParentFile().mkdirs();
        file.createNewFile();
        String filePath = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(filePath, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(filePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(filePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(filePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        ShadowMediaMetadataRetriever.addMetadata(filePath, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff800000);
        // The frame is registered at 1500000 µs for clips longer than 1500 ms and at 0 otherwise:
        // 125000 ms uses 1500000, while 1000 ms uses 0. Retriever frame times are in microseconds,
        // while the duration is in milliseconds.
        ShadowMediaMetadataRetriever.addFrame(filePath, duration > 1500L ? 1500000L : 0L, frame);
        return file;
    }

    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not run a started service on its own, so launch runs it here.
        scan();
        return activity;
    }

    /**
     * Creates the service that the launcher asked for and waits until it stopped itself.
     */
    public static VideoScanService scan() throws InterruptedException {
        // Takes the start intent that MainActivity queued.
        VideoScanService service = Robolectric.buildService(VideoScanService.class,
                shadowOf(App.instance).getNextStartedService()).create().get();
        // Polls every 10 ms for at most 1000 rounds, about 10 s, because stopSelf comes after
        // create has returned.
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        // Draining the main looper delivers the finish broadcast, so the launcher's list reloads
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * The stored video with that title, or null.
     */
    public static VideoItem video(String title) {
        // Searches queryRecentVideos, so the first match wins when titles repeat.
        for (VideoItem video : VideoDao.queryRecentVideos()) {
            if (video.getTitle().equals(title)) {
                return video;
            }
        }
        return null;
    }

    /**
     * The shown rows of a list by the text of their textId view.
     */
    public static Map<String, View> rows(View root, int listId, int textId) {
        // Runs pending main-thread work first, so the rows reflect the latest adapter change.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        Map<String, View> rows = new LinkedHashMap<String, View>();
        // Only attached child views are read, and a later row with the same text replaces an
        // earlier one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(textId)).getText().toString(), row);
        }
        return rows;
    }

    public static Map<String, View> rows(Activity activity, int listId, int textId) {
        return rows(activity.getWindow().getDecorView(), listId, textId);
    }

    /**
     * Taps the row's "more" button and gives the popup's view.
     */
    public static View openMenu(Activity activity, String title) {
        rows(activity, R.id.video_list, R.id.item_title).get(title).findViewById(R.id.item_more).performClick();
        return shadowOf(App.instance).getLatestPopupWindow().getContentView();
    }
}
