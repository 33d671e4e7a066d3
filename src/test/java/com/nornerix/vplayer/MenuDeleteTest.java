/*
 * Tests of a row's popup menu: which entries it shows under All and under a class, and what a
 * confirmed or a cancelled delete does to the database row, its class links, the video file, the
 * thumbnail and the list. Each test launches with two scanned videos, both linked to Films.
 */
package com.nornerix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.nornerix.vplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import unnamed.VideoClass;
import unnamed.VideoDao;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class MenuDeleteTest {

    VideoClass films;
    File fileA;
    VideoItem videoA;
    MainActivity activity;

    /**
     * The links are made after the launch scan so that both videos already have ids.
     */
    private void launchWithTwoVideosAndAClass() throws Exception {
        fileA = VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        VideoFixture.putVideo("b.mp4", 1000, 640, 480, 0, "B");
        films = VideoDao.insertVideoClass("Films");
        activity = VideoFixture.launch();
        videoA = VideoFixture.video("A");
        VideoDao.addVideoToClass(films.getId(), videoA.getId());
        VideoDao.addVideoToClass(films.getId(), VideoFixture.video("B").getId());
    }

    private Dialog deleteDialogOfA() {
        VideoFixture.openMenu(activity, "A").findViewById(R.id.delete_video).performClick();
        // Picking a menu entry dismisses the popup before the dialog shows.
        assertFalse(shadowOf(App.instance).getLatestPopupWindow().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private HashSet<String> list() {
        return new HashSet<String>(VideoFixture.rows(activity, R.id.video_list, R.id.item_title).keySet());
    }

    private File thumbnailOfA() {
        // The stored thumbnail path is a file URI, so the scheme prefix is cut off to get a plain
        // file path.
        return new File(videoA.getPicPath().substring("file://".length()));
    }

    @Test
    public void menuOffersAddUnderAllAndRemoveUnderAClass() throws Exception {
        launchWithTwoVideosAndAClass();
        View menu = VideoFixture.openMenu(activity, "A");
        // Under All the menu offers add and not remove; under a class the two swap, and delete
        // shows in both.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.add_to_class).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.remove_to_class).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.delete_video).getVisibility());
        menu.findViewById(R.id.add_to_class).performClick();
        assertFalse(shadowOf(App.instance).getLatestPopupWindow().isShowing());

        VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("Films").performClick();
        menu = VideoFixture.openMenu(activity, "A");
        assertEquals(View.GONE, menu.findViewById(R.id.add_to_class).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.remove_to_class).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.delete_video).getVisibility());
    }

    @Test
    public void confirmedDeleteRemovesRowLinksFilesAndListRow() throws Exception {
        launchWithTwoVideosAndAClass();
        // The thumbnail must exist before the delete, or the later check for its absence would
        // prove nothing.
        assertTrue(thumbnailOfA().exists());
        deleteDialogOfA().findViewById(R.id.confirm).performClick();

        // After a confirmed delete only B remains, Films keeps only B's link, and both the video
        // file and its thumbnail are gone.
        assertEquals("B", VideoDao.queryRecentVideos().get(0).getTitle());
        assertEquals(1, VideoDao.queryRecentVideos().size());
        assertEquals(1, VideoDao.queryVideosByClass(films.getId()).size());
        assertFalse(fileA.exists());
        assertFalse(thumbnailOfA().exists());
        // The list drops A without another scan.
        assertEquals(new HashSet<String>(Arrays.asList("B")), list());
    }

    @Test
    public void cancelledDeleteKeepsEverything() throws Exception {
        launchWithTwoVideosAndAClass();
        Dialog dialog = deleteDialogOfA();
        dialog.findViewById(R.id.cancel).performClick();

        assertFalse(dialog.isShowing());
        // Cancel leaves both links, the file, the thumbnail and both list rows in place.
        assertEquals(2, VideoDao.queryVideosByClass(films.getId()).size());
        assertTrue(fileA.exists());
        assertTrue(thumbnailOfA().exists());
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")), list());
    }
}
