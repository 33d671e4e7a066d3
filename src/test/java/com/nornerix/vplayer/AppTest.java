/*
 * Smoke test of the launcher: with one stored video and no classes, the strip holds only All and
 * the list holds only that video.
 */
package com.nornerix.vplayer;

import static org.junit.Assert.assertEquals;

import com.nornerix.vplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsAllFirstAndTheStoredVideos() throws Exception {
        VideoFixture.putVideo("Movies/clip.mp4", 125000, 1280, 720, 0, "Clip");
        MainActivity activity = VideoFixture.launch();

        // rows keeps on-screen order, so this also checks that All comes first.
        assertEquals(Arrays.asList("All"), new ArrayList<String>(VideoFixture.rows(activity, R.id.class_list, R.id.item_name).keySet()));
        assertEquals(Arrays.asList("Clip"), new ArrayList<String>(VideoFixture.rows(activity, R.id.video_list, R.id.item_title).keySet()));
    }
}
