/*
 * Stand-in for LibVLC's video output (see LibVLC.java): it draws nothing, but tells its callbacks
 * of the surfaces and of each new video size.
 */
package org.videolan.libvlc;

import android.view.TextureView;

public interface IVLCVout {

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
                         int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void setVideoView(TextureView videoView);

    void addCallback(Callback callback);

    void attachViews();
}
