/*
 * Plays a local video file through LibVLC on a TextureView and overlays controls: seek bar,
 * play/pause, lock and full-screen buttons, plus swipe gestures for seeking, volume and
 * brightness. The player is created only when the texture surface becomes available. setVideo
 * stores the item and starts playback at once only if that surface already exists; otherwise the
 * surface callback plays it. VLC layout callbacks supply the video size that sets the texture size
 * and screen orientation, and player events drive the progress text, play button and
 * PlaybackCallback. Controls hide 3 s after playback starts or after a touch, and detaching
 * releases the player, media and LibVLC.
 */
package com.nornerix.vplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornerix.vplayer.R;

import java.io.File;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

import unnamed.AppUtils;
import unnamed.NoOpSeekBarListener;
import unnamed.PlaybackCallback;
import unnamed.VideoItem;
import unnamed.VideoUtils;

public class PlayVideoControlView extends FrameLayout implements View.OnClickListener {

    TextureView videoView;
    MediaPlayer mediaPlayer;
    TextView progressText, titleText;
    SeekBar seekBar;
    Media currentMedia;
    LibVLC libVlc;
    /**
     * isTrackingTouch stops TimeChanged events from moving the seek bar during a drag or a touch;
     * isLocked hides the bars and turns off the gestures.
     */
    boolean isSurfaceReady, isTrackingTouch, isFullScreen, isLocked;
    ContentLoadingProgressBar loadingProgress;
    /**
     * Time of ACTION_DOWN; a release within 800 ms of it counts as a tap.
     */
    long touchDownTime;
    DisplayMetrics displayMetrics;
    /**
     * Decoded video size from onNewLayout; both stay zero until VLC reports a layout.
     */
    int videoWidth, videoHeight;
    /**
     * Taken once from the display metrics as the larger and smaller side, so they hold whichever
     * way the device is turned.
     */
    int screenLongSide, screenShortSide;
    VideoItem currentVideo;
    PlaybackCallback videoPlayCallBack;

    public void setVideoPlayCallBack(PlaybackCallback videoPlayCallBack) {
        this.videoPlayCallBack = videoPlayCallBack;
    }

    public PlayVideoControlView(Context context) {
        super(context);
        initView();
    }

    public PlayVideoControlView(Context context, AttributeSet set) {
        super(context, set);
        initView();
    }

    public PlayVideoControlView(Context context, AttributeSet set, int defaultStyle) {
        super(context, set, defaultStyle);
        initView();
    }

    private final void initView() {
        displayMetrics = getResources().getDisplayMetrics();
        screenLongSide = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        screenShortSide = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_video_control, this);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.control_lock).setOnClickListener(this);
        findViewById(R.id.play_status).setOnClickListener(this);
        findViewById(R.id.full_screen_status).setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        progressText = (TextView) findViewById(R.id.play_progress_format);
        titleText = (TextView) findViewById(R.id.title);
        // The surface listener registered here is what later creates the player and starts
        // playback.
        initVideoView();
        setBackgroundColor(Color.BLACK);
        // The starting value for right-half swipes comes from the screen brightness setting and
        // replaces the field's default.
        brightness = VideoUtils.getScreenBrightness(getContext());
        loadingProgress = (ContentLoadingProgressBar) findViewById(R.id.loading);
    }

    /**
     * Maps the 0–255 gesture range onto the window's 0–1 brightness, e.g. 128 gives about 0.50;
     * the context must be an Activity or the cast throws.
     */
    private final void setWindowBrightness(int brightness) {
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness / 255f;
        window.setAttributes(params);
    }

    /**
     * The position is in milliseconds; a paused player is started as well, so seeking also resumes
     * playback.
     */
    private final void seekTo(long position) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setTime(position);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.play();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private final void initVideoView() {
        try {
            videoView = (TextureView) findViewById(R.id.videoView);
            videoView.setSurfaceTextureListener(surfaceListener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Chooses a texture size that keeps the video's aspect ratio, sizes video_root to the box it
     * sits in, and requests the matching orientation. In full screen a wide video spans the long
     * side, e.g. 1280x720 on a 1920 px long screen becomes 1920x1080 in landscape, while a tall or
     * square one spans it in height in portrait. Otherwise portrait is requested: a wide video
     * fills the short side, e.g. 1080 px wide gives 1080x607, and a tall one fits a 250 dp high
     * box.
     */
    private final void updateLayoutParams() {
        try {
            FrameLayout.LayoutParams params;
            if (isFullScreen) {
                if (videoWidth > videoHeight) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    params = new FrameLayout.LayoutParams(screenLongSide, (int) (screenLongSide * 1.0f * videoHeight / videoWidth));
                    findViewById(R.id.video_root).setLayoutParams(new FrameLayout.LayoutParams(screenLongSide, screenShortSide));
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    params = new FrameLayout.LayoutParams((int) (screenLongSide * 1.0f * videoWidth / videoHeight), screenLongSide);
                    findViewById(R.id.video_root).setLayoutParams(new FrameLayout.LayoutParams(screenShortSide, screenLongSide));
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (videoWidth > videoHeight) {
                    params = new FrameLayout.LayoutParams(screenShortSide, (int) (screenShortSide * 1.0f * videoHeight / videoWidth));
                } else {
                    params = new FrameLayout.LayoutParams((int) (AppUtils.dpToPx(getContext(), 250.0f) * 1.0f * videoWidth / videoHeight), AppUtils.dpToPx(getContext(), 250.0f));
                }
                findViewById(R.id.video_root).setLayoutParams(new FrameLayout.LayoutParams(screenShortSide, AppUtils.dpToPx(getContext(), 250.0f)));
            }
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private final void updateProgressUi() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            // VLC reports milliseconds, while the seek bar and labels use whole seconds; the max
            // is set on every update so it follows the length the player reports.
            progressText.setText(VideoUtils.formatDuration(mediaPlayer.getTime() / 1000) + "/" + VideoUtils.formatDuration(mediaPlayer.getLength() / 1000));
            seekBar.setMax((int) (mediaPlayer.getLength() / 1000));
            seekBar.setProgress((int) (mediaPlayer.getTime() / 1000));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A drag only previews the time text; the actual seek happens once on release, converting the
     * seconds back to milliseconds.
     */
    private final NoOpSeekBarListener seekBarListener = new NoOpSeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            super.onProgressChanged(seekBar, progress, fromUser);
            if (fromUser) {
                setPlayProgressInfoByProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            super.onStartTrackingTouch(seekBar);
            isTrackingTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
            isTrackingTouch = false;
            seekTo(seekBar.getProgress() * 1000);
        }
    };

    private final void setPlayProgressInfoByProgress(int progress) {
        try {
            progressText.setText(VideoUtils.formatDuration(progress) + "/" +
                    VideoUtils.formatDuration(mediaPlayer.getLength() / 1000));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * currentVideo is replaced even for a null item or a missing file, but those cases return
     * before the spinner and title change.
     */
    public final void setVideo(VideoItem item, boolean playImmediately) {
        try {
            currentVideo = item;
            if (item == null) {
                return;
            }
            File videoFile = new File(item.getFilePath());
            if (!videoFile.exists() || videoFile.isDirectory()) {
                return;
            }
            loadingProgress.show();
            // When the surface is not ready yet, onSurfaceTextureAvailable plays the stored item
            // later.
            if (isSurfaceReady && playImmediately) {
                playCurrentMedia();
            }
            titleText.setText(item.getTitle());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Releases the previous Media before building one from the current path, so only one is held
     * at a time. The hide timer is still scheduled when setup throws, for example with no current
     * video.
     */
    private final void playCurrentMedia() {
        try {
            if (currentMedia != null) {
                currentMedia.release();
                currentMedia = null;
            }
            currentMedia = new Media(libVlc, currentVideo.getFilePath());
            mediaPlayer.setMedia(currentMedia);
            mediaPlayer.play();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        scheduleHideControls(3000L);
    }

    private final void scheduleHideControls(long delay) {
        // Removing first leaves at most one pending hide, so each call restarts the delay.
        removeCallbacks(hideControlsRunnable);
        postDelayed(hideControlsRunnable, delay);
    }

    private final void showControls() {
        try {
            removeCallbacks(hideControlsRunnable);
            // While locked only the lock button comes back, so the user can still unlock.
            if (!isLocked) {
                findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.menus).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.control_lock).setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        controlsVisible = true;
    }

    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                findViewById(R.id.action_bar).setVisibility(View.GONE);
                findViewById(R.id.menus).setVisibility(View.GONE);
                findViewById(R.id.control_lock).setVisibility(View.GONE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            controlsVisible = false;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            removeCallbacks(hideControlsRunnable);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (currentMedia != null) {
                currentMedia.release();
                currentMedia = null;
            }
            if (libVlc != null) {
                libVlc.release();
                libVlc = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Toggled by showControls and the hide runnable; the tap handling reads it to decide between
     * hiding and showing.
     */
    boolean controlsVisible = true;
    int brightness = 100;
    boolean horizontalSeeking;
    boolean isGestureAdjusting;
    int startProgress;
    /**
     * Player volume captured at touch down and then changed by left-half vertical swipes within
     * 0–100.
     */
    int volume;
    float touchStartX;
    float touchStartY;

    /**
     * Every event is consumed, so this view receives the whole gesture. DOWN records the start
     * point, progress, volume and time; MOVE seeks or adjusts; UP commits a horizontal seek and
     * updates the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                isTrackingTouch = true;
                startProgress = seekBar.getProgress();
                if (mediaPlayer != null) {
                    volume = mediaPlayer.getVolume();
                }
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isLocked) {
                    // A swipe that also went vertical sets isGestureAdjusting, and then no seek is
                    // made on release.
                    if (horizontalSeeking && !isGestureAdjusting) {
                        seekTo(seekBar.getProgress() * 1000);
                    }
                }
                horizontalSeeking = false;
                isGestureAdjusting = false;
                isTrackingTouch = false;
                // A short tap hides visible controls at once or shows hidden ones for 3 s; a
                // longer press shows them for 3 s either way.
                if (System.currentTimeMillis() - touchDownTime <= 800) {
                    if (controlsVisible) {
                        scheduleHideControls(0);
                    } else {
                        showControls();
                        scheduleHideControls(3000L);
                    }
                } else {
                    showControls();
                    scheduleHideControls(3000L);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isLocked) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    // Nothing happens until the finger moves more than 20 px on an axis; on each
                    // move event the larger offset decides between seeking and adjusting.
                    if (Math.abs(touchX - touchStartX) > 20 || Math.abs(touchY - touchStartY) > 20) {
                        if (Math.abs(touchX - touchStartX) > Math.abs(touchY - touchStartY)) {
                            // 100 px of horizontal drag is one second from the touch-down
                            // progress, e.g. dragging 350 px right from 40 gives 43.
                            seekBar.setProgress((int) (startProgress + (touchX - touchStartX) / 100));
                            horizontalSeeking = true;
                        } else {
                            isGestureAdjusting = true;
                            // vertical swipe: left half changes volume, right half changes brightness
                            if (touchStartX <= getWidth() / 2) {
                                // The offset from the touch-down point is integer-divided by 50,
                                // and moving up raises the value, e.g. 120 px up adds 2. It is
                                // applied to the running value on every move event, so the change
                                // keeps adding up while the finger stays off the start point.
                                volume -= (int) (touchY - touchStartY) / 50;
                                if (volume > 100) {
                                    volume = 100;
                                }
                                if (volume < 0) {
                                    volume = 0;
                                }
                                // The clamped volume reaches the player only while it is playing.
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.setVolume(volume);
                                }
                            } else {
                                brightness -= (int) (touchY - touchStartY) / 50;
                                if (brightness > 255) {
                                    brightness = 255;
                                }
                                if (brightness < 0) {
                                    brightness = 0;
                                }
                                setWindowBrightness(brightness);

                            }
                        }
                    }
                }
                break;
        }

        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous:
                if (isFullScreen) {
                    // In full screen, back leaves full screen through the same toggle; otherwise
                    // it finishes the activity.
                    onClick(findViewById(R.id.full_screen_status));
                } else {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.control_lock:
                isLocked = !isLocked;
                updateLockState();
                break;
            case R.id.play_status:
                try {
                    // Ignored until a media has been set by playCurrentMedia.
                    if (currentMedia != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.play();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case R.id.full_screen_status:
                isFullScreen = !isFullScreen;
                // The activated state marks full-screen mode on the button.
                v.setActivated(isFullScreen);
                updateLayoutParams();
                break;
        }
    }

    private final void updateLockState() {
        findViewById(R.id.control_lock).setActivated(isLocked);
        findViewById(R.id.action_bar).setVisibility(isLocked ? View.GONE : View.VISIBLE);
        findViewById(R.id.menus).setVisibility(isLocked ? View.GONE : View.VISIBLE);
    }


    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                libVlc = new LibVLC();
                mediaPlayer = new MediaPlayer(libVlc);
                mediaPlayer.setEventListener(mediaEventListener);
                IVLCVout vlcVout = mediaPlayer.getVLCVout();
                vlcVout.setVideoView(videoView);
                vlcVout.addCallback(vlcVoutCallback);
                vlcVout.attachViews();
                isSurfaceReady = true;
                playCurrentMedia();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    private final IVLCVout.Callback vlcVoutCallback = new IVLCVout.Callback() {

        @Override
        public void onSurfacesCreated(IVLCVout vlcVout) {

        }

        @Override
        public void onSurfacesDestroyed(IVLCVout vlcVout) {
        }

        @Override
        public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
                                int visibleHeight, int sarNum, int sarDen) {
            // The decoded size reported by VLC drives the texture resize and the orientation
            // choice.
            videoWidth = width;
            videoHeight = height;
            updateLayoutParams();
        }
    };


    private final MediaPlayer.EventListener mediaEventListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(VLCEvent event) {
            handleEvent((MediaPlayer.Event) event);
        }

        public void handleEvent(MediaPlayer.Event event) {
            switch (event.type) {
                case MediaPlayer.Event.Paused:
                    // Activated marks the paused state on the play button; the Playing event
                    // clears it.
                    findViewById(R.id.play_status).setActivated(true);
                    if (videoPlayCallBack != null) {
                        videoPlayCallBack.onPlaybackChanged();
                    }
                    break;
                case MediaPlayer.Event.TimeChanged:
                    // Skipped while the user touches the view or drags the bar, so the progress
                    // display does not jump back.
                    if (isTrackingTouch) {
                        return;
                    }
                    updateProgressUi();
                    break;
                case MediaPlayer.Event.Stopped:
                    // The play button stays disabled until the next Opening event enables it, and
                    // full screen is left.
                    findViewById(R.id.play_status).setEnabled(false);
                    if (videoPlayCallBack != null) {
                        videoPlayCallBack.onPlaybackStopped();
                    }
                    exitFullScreen();
                    break;
                case MediaPlayer.Event.Opening:
                    findViewById(R.id.play_status).setEnabled(true);
                    updateProgressUi();
                    break;
                case MediaPlayer.Event.Playing:
                    findViewById(R.id.play_status).setActivated(false);
                    updateProgressUi();
                    if (videoPlayCallBack != null) {
                        videoPlayCallBack.onPlaybackChanged();
                    }
                    // The spinner shown by setVideo goes away once playback actually starts.
                    loadingProgress.hide();
                    break;
            }
        }
    };

    public final boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Goes through the button's click handler so the flag, the activated state and the layout
     * change together.
     */
    public final void exitFullScreen() {
        if (!isFullScreen) {
            return;
        }
        onClick(findViewById(R.id.full_screen_status));
    }

}
