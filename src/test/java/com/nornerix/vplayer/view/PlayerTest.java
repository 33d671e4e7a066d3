/*
 * Exercises PlayActivity's video player under Robolectric. It opens the player from the main
 * list's intent and fires the texture-available callback to start playback. It then taps controls
 * and feeds touch drags, checking the label, seek bar, volume, brightness and orientation. Player
 * events and UI updates are posted to the main looper, so each helper idles it before the test
 * asserts. The controller, activity and player fields are set by open, so every test must call
 * open or openPlaying first.
 */
package com.nornerix.vplayer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornerix.vplayer.R;
import com.nornerix.vplayer.VideoFixture;
import com.nornerix.vplayer.activity.MainActivity;
import com.nornerix.vplayer.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PlaybackCallback;
import unnamed.VideoDao;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Null until open runs; the three fields always describe the same launched activity.
     */
    ActivityController<PlayActivity> controller;
    PlayActivity activity;
    PlayVideoControlView player;

    /**
     * Taps the second row of "All" and opens the player it asks for; startRenderer is left to the
     * caller.
     */
    private void open() throws Exception {
        // Both durations are in ms: 125000 ms is the 02:05 that later label checks expect, and
        // 1280x720 is the aspect the full-screen test checks.
        VideoFixture.putVideo("Movies/clip.mp4", 125000, 1280, 720, 0, "Clip");
        VideoFixture.putVideo("Movies/other.mp4", 5000, 640, 480, 0, "Other");
        MainActivity main = VideoFixture.launch();
        String second = VideoDao.queryRecentVideos().get(1).getTitle();
        VideoFixture.rows(main, R.id.video_list, R.id.item_title).get(second).performClick();
        // Builds PlayActivity from the intent the tap made MainActivity start; setup takes it
        // through create, start and resume.
        controller = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // The control view is the parent of video_root, not a view with its own id.
        player = (PlayVideoControlView) activity.findViewById(R.id.video_root).getParent();
    }

    /**
     * The renderer's part: the video's texture becomes available.
     */
    private void startRenderer() {
        TextureView videoView = (TextureView) activity.findViewById(R.id.videoView);
        // Passes a null texture of 320x250, then idles so the posted Opening, layout and Playing
        // events all run before the caller asserts.
        videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 320, 250);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openPlaying() throws Exception {
        open();
        startRenderer();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.play_progress_format)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // Each event gets downTime and eventTime 0, and one MOVE covers the whole distance, so the
        // view sees the full delta in a single step.
        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playShowsTheVideoPausesResumesAndIsReleasedOnLeaving() throws Exception {
        open();
        String title = ((TextView) activity.findViewById(R.id.title)).getText().toString();
        assertEquals(title, VideoDao.queryRecentVideos().get(0).getTitle());
        // Idling before the renderer starts shows that the loading view stays up until the texture
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        final List<String> told = new ArrayList<String>();
        player.setVideoPlayCallBack(new PlaybackCallback() {
            public void onPlaybackChanged() {
                told.add("changed");
            }

            public void onPlaybackStopped() {
                told.add("stopped");
            }
        });

        startRenderer();
        // The callback is set after open, so it sees exactly one change, from the playback that
        // startRenderer triggers.
        assertEquals(Arrays.asList("changed"), told);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("Clip", title);
        // 125000 ms formats as 02:05; the seek bar's max counts whole seconds, so it is 125.
        assertEquals("00:00/02:05", label());
        assertEquals(125, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());

        // The first tap pauses and activates the button; the second resumes.
        click(R.id.play_status);
        assertTrue(activity.findViewById(R.id.play_status).isActivated());
        assertFalse(player.mediaPlayer.isPlaying());
        click(R.id.play_status);
        assertFalse(activity.findViewById(R.id.play_status).isActivated());
        assertTrue(player.mediaPlayer.isPlaying());

        // Destroying the activity must null all three player fields.
        controller.pause().stop().destroy();
        assertNull(player.mediaPlayer);
        assertNull(player.currentMedia);
        assertNull(player.libVlc);
    }

    @Test
    public void seekBarAndHorizontalDragSeek() throws Exception {
        openPlaying();
        // Pausing first shows that finishing a seek resumes playback.
        click(R.id.play_status);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // A progress of 60 s moves the time to 01:00.
        seekBar.setProgress(60);
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00/02:05", label());
        assertTrue(player.mediaPlayer.isPlaying());

        // A 350 px rightward drag adds 3 s, from 60000 ms to 63000 ms.
        drag(100, 150, 450, 150);
        assertEquals("01:03/02:05", label());
        assertEquals(63000, player.mediaPlayer.getTime());
    }

    @Test
    public void fullScreenAsksForTheVideosOrientationAndSize() throws Exception {
        openPlaying();
        click(R.id.full_screen_status);
        assertTrue(activity.findViewById(R.id.full_screen_status).isActivated());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View videoView = activity.findViewById(R.id.videoView);
        assertEquals(player.screenLongSide, videoView.getLayoutParams().width);
        // The height keeps the video's aspect: a long side of 1920 gives 1920*720/1280 = 1080.
        assertEquals(player.screenLongSide * 720 / 1280, videoView.getLayoutParams().height);

        // The second tap must see a landscape configuration to leave full screen and ask for
        // portrait.
        RuntimeEnvironment.setQualifiers("+land");
        click(R.id.full_screen_status);
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void backLeavesFullScreenThenFinishes() throws Exception {
        openPlaying();
        click(R.id.full_screen_status);
        // The previous button leaves full screen before anything else.
        click(R.id.previous);
        assertFalse(player.isFullScreen());
        click(R.id.full_screen_status);
        // In full screen, back only leaves it; the second back finishes the activity.
        activity.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsHideAfterThreeSecondsATapShowsThemAndLockBlocksDrags() throws Exception {
        openPlaying();
        // Running the looper 3 s ahead fires the delayed hide of the menus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.menus).getVisibility());
        // A drag with no movement acts as a tap and shows the controls again.
        drag(100, 150, 100, 150);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menus).getVisibility());

        click(R.id.control_lock);
        assertTrue(activity.findViewById(R.id.control_lock).isActivated());
        assertEquals(View.GONE, activity.findViewById(R.id.action_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menus).getVisibility());
        // While locked, a horizontal drag must leave both the progress and the time at 0.
        drag(100, 150, 450, 150);
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals(0, player.mediaPlayer.getTime());
    }

    @Test
    public void verticalDragsSetVolumeOnTheLeftAndBrightnessOnTheRight() throws Exception {
        // Brightness 100 of the 0–255 range is the starting point for the right-side drag.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        open();
        // This drag comes before startRenderer; the test only goes on if it completes without
        // throwing.
        drag(60, 200, 60, 300);
        startRenderer();
        drag(60, 200, 60, 300);
        // A 100 px downward drag on the left lowers the volume from 100 to 98.
        assertEquals(98, player.mediaPlayer.getVolume());
        drag(250, 300, 250, 200);
        // A 100 px upward drag on the right raises brightness from 100 to 102, stored in the
        // window as a 0–1 fraction.
        assertEquals(102 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }
}
