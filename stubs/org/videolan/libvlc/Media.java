/*
 * Stand-in for a LibVLC media (see LibVLC.java): it decodes nothing and reads the length and the
 * video size from the file's metadata; an unreadable file gives 0 for each.
 */
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;

public class Media {

    long length;
    int width, height;

    public Media(LibVLC libVLC, String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing here; LibVLC's Media frees its native media.
     */
    public void release() {
    }
}
