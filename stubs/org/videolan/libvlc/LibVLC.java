/*
 * Stand-in for LibVLC, the native video player engine, which cannot run here. It holds no
 * engine; Media and MediaPlayer beside it keep the player's state without decoding.
 */
package org.videolan.libvlc;

public class LibVLC {

    /**
     * Does nothing here, unlike LibVLC, which frees its native instance.
     */
    public void release() {
    }
}
