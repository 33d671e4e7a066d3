/*
 * Opens a full-view player for one video and stamps its last play time. The video arrives as a
 * serialized VideoItem and is handed to PlayVideoControlView. The back key is routed through the
 * view's full-screen state.
 */
package com.nornerix.vplayer.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;

import com.nornerix.vplayer.view.PlayVideoControlView;

import unnamed.VideoDao;
import unnamed.VideoItem;

/**
 * Plays the video passed as the extra "PARAMS1" and records when it was opened, so "All" lists it
 * first.
 */
public class PlayActivity extends Activity {

    PlayVideoControlView playView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playView = new PlayVideoControlView(this);
        setContentView(playView);
        // The extra is required: both the view and the update below use the video it carries.
        VideoItem video = (VideoItem) getIntent().getSerializableExtra("PARAMS1");
        playView.setVideo(video, true);
        ContentValues values = new ContentValues();
        values.put("lastPlayTime", System.currentTimeMillis());
        // queryRecentVideos sorts on this column with the newest first, as ScanBrowseTest shows by
        // placing 200 ahead of 100.
        VideoDao.updateVideo(video.getId(), values);
    }

    /**
     * The back key leaves full screen first, like the player's back control.
     */
    @Override
    public void onBackPressed() {
        if (playView.isFullScreen()) {
            playView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
