/*
 * Tests of video classes through the launcher: filtering by a tapped class, creating a class from
 * the add dialog, linking a video once, removing a link, and the order and creation time of stored
 * classes. The helpers read the strip in order, the list as a set, the class rows of a dialog, and
 * the link rows of one class straight from the database.
 */
package com.nornerix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.nornerix.vplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.VideoClass;
import unnamed.VideoDao;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    /**
     * Returns a list, not a set, because the strip order is part of what is checked.
     */
    private static List<String> strip(MainActivity activity) {
        return new ArrayList<String>(VideoFixture.rows(activity, R.id.class_list, R.id.item_name).keySet());
    }

    private static HashSet<String> list(MainActivity activity) {
        // Returns a set because these tests compare membership, not order.
        return new HashSet<String>(VideoFixture.rows(activity, R.id.video_list, R.id.item_title).keySet());
    }

    private static Map<String, View> dialogClasses(Dialog dialog) {
        return VideoFixture.rows(dialog.getWindow().getDecorView(), R.id.recyclerView, R.id.item_name);
    }

    /**
     * Counts rows in the link table directly, so a duplicate link would count twice.
     */
    private static int links(String classId) {
        Cursor cursor = App.getDbHelper().getReadableDatabase().rawQuery(
                "select * from VIDEO_CLASS_RELATION_TABLE where classId=?", new String[]{classId});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void tappingAClassShowsItsVideosAndAllShowsEvery() throws Exception {
        VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        VideoFixture.putVideo("b.mp4", 1000, 640, 480, 0, "B");
        VideoClass films = VideoDao.insertVideoClass("Films");
        VideoDao.insertVideoClass("Trips");
        MainActivity activity = VideoFixture.launch();
        // The link is made after launch without any broadcast; the list reads it only once Films
        // is tapped.
        VideoDao.addVideoToClass(films.getId(), VideoFixture.video("A").getId());
        assertEquals(Arrays.asList("All", "Films", "Trips"), strip(activity));

        VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("Films").performClick();
        // The picked class row is shown as activated, and All is not.
        assertTrue(VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("Films").isActivated());
        assertFalse(VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("All").isActivated());
        assertEquals(new HashSet<String>(Arrays.asList("A")), list(activity));
        // Tapping the class that is already chosen keeps the same rows.
        VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("Films").performClick();
        assertEquals(new HashSet<String>(Arrays.asList("A")), list(activity));

        VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("All").performClick();
        // All lists every stored video again, whether linked or not.
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")), list(activity));
    }

    @Test
    public void newClassDialogStoresTheNameAndAnEmptyNameStaysOpen() throws Exception {
        VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        MainActivity activity = VideoFixture.launch();
        VideoFixture.openMenu(activity, "A").findViewById(R.id.add_to_class).performClick();
        Dialog addDialog = ShadowDialog.getLatestDialog();
        // With no classes stored, confirm has nothing to link and only closes the dialog.
        addDialog.findViewById(R.id.confirm).performClick();
        assertFalse(addDialog.isShowing());
        VideoFixture.openMenu(activity, "A").findViewById(R.id.add_to_class).performClick();
        // The first dialog reference is used again after the menu reopens it, so the test relies
        // on the same add dialog being shown again.
        addDialog.findViewById(R.id.add_new_class).performClick();
        Dialog newDialog = ShadowDialog.getLatestDialog();

        // An empty name keeps the dialog open, shows the hint string as a toast and stores
        // nothing; queryVideoClasses(false) leaves out the All entry, so it is empty here.
        newDialog.findViewById(R.id.confirm).performClick();
        assertTrue(newDialog.isShowing());
        assertEquals(activity.getString(R.string.class_name_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(VideoDao.queryVideoClasses(false).isEmpty());

        ((TextView) newDialog.findViewById(R.id.name)).setText("Films");
        newDialog.findViewById(R.id.confirm).performClick();
        assertFalse(newDialog.isShowing());
        // The new class appears both in the strip and in the add dialog, which is still open.
        assertEquals(Arrays.asList("All", "Films"), strip(activity));
        assertEquals(Arrays.asList("Films"), new ArrayList<String>(dialogClasses(addDialog).keySet()));
    }

    @Test
    public void addDialogLinksThePickedClassOnceAndCancelLinksNothing() throws Exception {
        VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        VideoClass films = VideoDao.insertVideoClass("Films");
        VideoClass trips = VideoDao.insertVideoClass("Trips");
        MainActivity activity = VideoFixture.launch();
        VideoFixture.openMenu(activity, "A").findViewById(R.id.add_to_class).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first class is picked by default when the add dialog opens.
        assertTrue(dialogClasses(dialog).get("Films").isActivated());

        dialogClasses(dialog).get("Trips").performClick();
        assertTrue(dialogClasses(dialog).get("Trips").isActivated());
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        // Reopening and confirming again must not add a second link: Trips still has one link row,
        // and because Films ends with none, the reopened dialog must have kept Trips picked.
        VideoFixture.openMenu(activity, "A").findViewById(R.id.add_to_class).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(1, links(trips.getId()));
        assertEquals("A", VideoDao.queryVideosByClass(trips.getId()).get(0).getTitle());

        VideoFixture.openMenu(activity, "A").findViewById(R.id.add_to_class).performClick();
        dialogClasses(dialog).get("Films").performClick();
        // Cancel closes the dialog without linking the class that was picked in it.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, links(films.getId()));
    }

    @Test
    public void removeFromClassDropsOnlyTheLink() throws Exception {
        File file = VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        VideoFixture.putVideo("b.mp4", 1000, 640, 480, 0, "B");
        VideoClass films = VideoDao.insertVideoClass("Films");
        MainActivity activity = VideoFixture.launch();
        VideoDao.addVideoToClass(films.getId(), VideoFixture.video("A").getId());
        VideoDao.addVideoToClass(films.getId(), VideoFixture.video("B").getId());
        VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("Films").performClick();

        VideoFixture.openMenu(activity, "A").findViewById(R.id.remove_to_class).performClick();
        assertEquals(new HashSet<String>(Arrays.asList("B")), list(activity));
        VideoFixture.rows(activity, R.id.class_list, R.id.item_name).get("All").performClick();
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")), list(activity));
        // Removing a link leaves the video listed under All and its file on disk.
        assertTrue(file.exists());
    }

    @Test
    public void classRules() throws Exception {
        long before = System.currentTimeMillis();
        VideoDao.insertVideoClass("Films");
        Cursor cursor = App.getDbHelper().getReadableDatabase().rawQuery("select createTime from LOCAL_VIDEO_CLASS_TABLE", null);
        cursor.moveToNext();
        // createTime is stamped from the system clock at insert.
        assertTrue(cursor.getLong(0) >= before);
        cursor.close();
        VideoDao.insertVideoClass("Trips");
        // queryVideoClasses(true) puts All at 0 and then the stored classes, so Trips, inserted
        // after Films, sits at 2.
        assertEquals("Trips", VideoDao.queryVideoClasses(true).get(2).getName());

        VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        VideoFixture.putVideo("b.mp4", 1000, 640, 480, 0, "B");
        VideoFixture.scan();
        // An empty class id acts like All and returns both scanned videos.
        assertEquals(2, VideoDao.queryVideosByClass("").size());
    }
}
