/*
 * Tests of the scan and the list: which files a scan stores and what it records for each, how the
 * list shows a row and opens the player, and the rules for duration format, rotation, unreadable
 * files and play-time order.
 */
package com.nornerix.vplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerix.vplayer.activity.MainActivity;
import com.nornerix.vplayer.activity.PlayActivity;
import com.nornerix.vplayer.service.VideoScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.VideoDao;
import unnamed.VideoItem;
import unnamed.VideoUtils;

@RunWith(RobolectricTestRunner.class)
public class ScanBrowseTest {

    @Test
    public void scanStoresEachNewVideoFileOnceAndBroadcasts() throws Exception {
        VideoFixture.putVideo("Movies/a/CLIP.MP4", 125000, 1280, 720, 0, "Clip");
        VideoFixture.launch();
        // These files are added after the first scan, so the second scan must add them without
        // storing Clip again.
        VideoFixture.putVideo("DCIM/b/x.y.mkv", 1000, 640, 480, 0, "Other");
        // A .txt file and a name with no extension are not stored; an upper-case extension and a
        // name with extra dots are.
        VideoFixture.putVideo("notes.txt", 1000, 640, 480, 0, "Notes");
        VideoFixture.putVideo("Movies/README", 1000, 640, 480, 0, "Readme");
        Robolectric.buildActivity(MainActivity.class).setup();
        // scan picks up the start that the second activity queued.
        VideoScanService service = VideoFixture.scan();

        List<VideoItem> videos = VideoDao.queryRecentVideos();
        List<String> titles = new ArrayList<String>();
        for (VideoItem video : videos) {
            titles.add(video.getTitle());
        }
        titles.sort(null);
        assertEquals(Arrays.asList("Clip", "Other"), titles);
        VideoItem clip = VideoFixture.video("Clip");
        assertTrue(clip.getFilePath().endsWith("Movies/a/CLIP.MP4"));
        assertEquals(125000, clip.getDuration());
        assertEquals(1280, clip.getWidth());
        assertEquals(720, clip.getHeight());
        // The same value that putVideo fills the frame with.
        assertEquals("#ff800000", clip.getColor());
        // The thumbnail is stored under the video id in videoFrames inside the app's files
        // directory and is referenced as a file URI.
        File thumbnail = new File(new File(App.instance.getFilesDir(), "videoFrames"), clip.getId());
        assertEquals("file://" + thumbnail.getAbsolutePath(), clip.getPicPath());
        byte[] magic = new byte[4];
        try (FileInputStream in = new FileInputStream(thumbnail)) {
            in.read(magic);
        }
        // The first bytes are the PNG signature, so the frame is saved as PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, magic);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The scan-finish broadcast is the last one sent.
        Intent last = shadowOf(App.instance).getBroadcastIntents().get(shadowOf(App.instance).getBroadcastIntents().size() - 1);
        assertEquals("com.nornerix.vplayer.VIDEO_SCAN_FINISH_ACTION", last.getAction());
    }

    @Test
    public void listShowsScannedRowsAndATapOpensThePlayer() throws Exception {
        VideoFixture.putVideo("Movies/clip.mp4", 125000, 1280, 720, 0, "Clip");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher only started the service, and nothing is stored until scan runs it, so the
        // list is empty.
        assertTrue(VideoFixture.rows(activity, R.id.video_list, R.id.item_title).isEmpty());

        VideoFixture.scan();
        View row = VideoFixture.rows(activity, R.id.video_list, R.id.item_title).get("Clip");
        // 125000 ms shows as 02:05, in minutes and seconds.
        assertEquals("02:05", ((TextView) row.findViewById(R.id.item_duration)).getText().toString());
        ImageView cover = (ImageView) row.findViewById(R.id.item_cover);
        // The image loader works asynchronously, so the test sleeps and drains the main looper up
        // to 500 times, about 5 s.
        for (int i = 0; i < 500 && cover.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cover.getDrawable());
        row.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // With one video stored, the first recent video is that video, and the tap passes it as
        // the PARAMS1 extra.
        assertEquals(VideoDao.queryRecentVideos().get(0).getId(), ((VideoItem) intent.getSerializableExtra("PARAMS1")).getId());
    }

    @Test
    public void rulesOfDurationRotationAndRecency() throws Exception {
        assertEquals("00:05", VideoUtils.formatDuration(5));
        assertEquals("02:05", VideoUtils.formatDuration(125));
        assertEquals("01:02:05", VideoUtils.formatDuration(3725));
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second, so days get a fourth field.
        assertEquals("01:01:01:01", VideoUtils.formatDuration(90061));

        // A rotation of 90 swaps the stored width and height.
        VideoItem turned = VideoUtils.createVideoItem(VideoFixture.putVideo("turned.mp4", 1000, 1280, 720, 90, "Turned").getAbsolutePath());
        assertEquals(720, turned.getWidth());
        assertEquals(1280, turned.getHeight());
        File unreadable = new File(App.instance.getFilesDir(), "broken.mp4");
        unreadable.createNewFile();
        // A file with no registered metadata gives null instead of an item.
        assertNull(VideoUtils.createVideoItem(unreadable.getAbsolutePath()));

        VideoFixture.putVideo("a.mp4", 1000, 640, 480, 0, "A");
        VideoFixture.putVideo("b.mp4", 1000, 640, 480, 0, "B");
        VideoFixture.scan();
        for (VideoItem video : VideoDao.queryRecentVideos()) {
            ContentValues values = new ContentValues();
            // A gets 100, B gets 200 and Turned gets 0.
            values.put("lastPlayTime", video.getTitle().equals("A") ? 100 : video.getTitle().equals("B") ? 200 : 0);
            VideoDao.updateVideo(video.getId(), values);
        }
        assertEquals("B", VideoDao.queryRecentVideos().get(0).getTitle());
        assertEquals("A", VideoDao.queryRecentVideos().get(1).getTitle());
        // Turned, made earlier in this test, was stored by the same scan; the broken file lies
        // outside external storage and was not.
        assertEquals(3, VideoDao.queryRecentVideos().size());
        assertEquals(1, VideoDao.queryRecentVideos(1).size());
        // A limit caps the count, and a negative limit gives no rows.
        assertEquals(0, VideoDao.queryRecentVideos(-1).size());
    }
}
