/*
 * Stand-in for LibVLC's media player (see LibVLC.java): it decodes nothing, but keeps the
 * player's state (media, playing, time, volume) and, like the engine, reports each change later on
 * the main thread: play gives Opening, a new layout of the media's size, then Playing; pause gives
 * Paused, stop gives Stopped and setTime gives TimeChanged. A released player reports nothing.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static class Event extends VLCEvent {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int TimeChanged = 0x10b;

        Event(int type) {
            super(type);
        }
    }

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    Media media;
    EventListener listener;
    boolean playing;
    long time;
    int volume = 100;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<IVLCVout.Callback> callbacks = new ArrayList<IVLCVout.Callback>();

    final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoView(TextureView videoView) {
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void attachViews() {
            for (Callback callback : callbacks) {
                callback.onSurfacesCreated(this);
            }
        }
    };

    /**
     * The engine argument is ignored here and no native player is created.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    private void report(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        time = 0;
    }

    public void play() {
        if (media == null || playing) {
            return;
        }
        report(Event.Opening);
        final int width = media.width, height = media.height;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    for (IVLCVout.Callback callback : callbacks) {
                        callback.onNewLayout(vout, width, height, width, height, 1, 1);
                    }
                }
            }
        });
        playing = true;
        report(Event.Playing);
    }

    public void pause() {
        if (playing) {
            playing = false;
            report(Event.Paused);
        }
    }

    public void stop() {
        playing = false;
        time = 0;
        report(Event.Stopped);
    }

    /**
     * Only drops the listener and media here; LibVLC's player also frees its native player.
     */
    public void release() {
        playing = false;
        listener = null;
        media = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * In ms, kept within the media's length.
     */
    public void setTime(long time) {
        this.time = Math.max(0, Math.min(time, getLength()));
        report(Event.TimeChanged);
    }

    public long getTime() {
        return time;
    }

    public long getLength() {
        return media == null ? 0 : media.length;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
