/*
 * Prints the launcher's state after a scan of three files: first the class strip, then each video
 * title with its duration text.
 */
package com.nornerix.vplayer;

import android.view.View;
import android.widget.TextView;

import com.nornerix.vplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start (not part of the plain test run): Robolectric is the host. It puts three small video
 * files on the emulated external storage, launches the launcher, runs the scan service it started
 * and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        // 125000 ms prints as 02:05.
        VideoFixture.putVideo("Movies/holiday.mp4", 125000, 1280, 720, 0, "Holiday");
        // A rotation of 90 means this video is stored as 1080 by 1920, and its 3725000 ms prints
        // as 01:02:05.
        VideoFixture.putVideo("DCIM/Camera/CLIP.MKV", 3725000, 1920, 1080, 90, "Clip");
        // 65000 ms prints as 01:05.
        VideoFixture.putVideo("Download/talk.webm", 65000, 640, 480, 0, "Talk");
        MainActivity activity = VideoFixture.launch();
        System.out.println("Classes: " + VideoFixture.rows(activity, R.id.class_list, R.id.item_name).keySet());
        for (Map.Entry<String, View> row : VideoFixture.rows(activity, R.id.video_list, R.id.item_title).entrySet()) {
            System.out.println("Video: " + row.getKey() + "  " + ((TextView) row.getValue().findViewById(R.id.item_duration)).getText());
        }
    }
}
