/*
 * Popup menu for one local video that offers delete, add to class and remove from class. Callers
 * pass the video and class through setVideoAndClass before showing it. Each click first dismisses
 * the menu, then removes the video from the class, opens the add-to-class dialog, or asks for
 * delete confirmation. Removal and confirmed deletion broadcast the scan-finished action so video
 * lists reload. Both dialogs are built on first use and kept.
 */
package com.nornerix.vplayer.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nornerix.vplayer.R;

import unnamed.AddToClassDialog;
import unnamed.DeleteConfirmDialog;
import unnamed.DeleteConfirmListener;
import unnamed.VideoDao;
import unnamed.VideoItem;

public class LocalVideoPopupMenu extends BasePopupWindow {

    public LocalVideoPopupMenu(Context context, View anchorView) {
        super(context, anchorView, R.layout.view_local_video_pop_menus);
        findViewById(R.id.delete_video).setOnClickListener(this);
        findViewById(R.id.add_to_class).setOnClickListener(this);
        findViewById(R.id.remove_to_class).setOnClickListener(this);
    }

    /**
     * Null or empty means the video is shown outside any class, which also hides the remove item.
     */
    String classId;
    VideoItem currentVideo;

    public void setVideoAndClass(String classId, VideoItem video) {
        this.classId = classId;
        this.currentVideo = video;
        // Both items are reset each time, because the popup is reused. With no class id only
        // "add" stays visible; with one only "remove" does.
        findViewById(R.id.remove_to_class).setVisibility(View.VISIBLE);
        findViewById(R.id.add_to_class).setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(classId)) {
            findViewById(R.id.remove_to_class).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_to_class).setVisibility(View.GONE);
        }
    }

    DeleteConfirmDialog deleteDialog;
    AddToClassDialog addToClassDialog;

    private final DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener() {
        @Override
        public void onConfirm() {
            // If no video was set before confirming, nothing is deleted and nothing is broadcast.
            if (currentVideo == null) {
                return;
            }
            VideoDao.deleteVideo(currentVideo.getId(), true);
            // The same action the remove path sends, so the list reloads.
            context.sendBroadcast(new Intent("com.nornerix.vplayer.VIDEO_SCAN_FINISH_ACTION"));
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dismissed before the switch, so the menu closes even when the remove branch returns
        // early.
        dismiss();
        switch (v.getId()) {
            case R.id.remove_to_class:
                if (currentVideo == null || TextUtils.isEmpty(classId)) {
                    return;
                }
                VideoDao.removeVideoFromClass(classId, currentVideo.getId());
                context.sendBroadcast(new Intent("com.nornerix.vplayer.VIDEO_SCAN_FINISH_ACTION"));
                break;
            case R.id.add_to_class:
                if (addToClassDialog == null) {
                    addToClassDialog = new AddToClassDialog(context);
                }
                // Set on every click because the dialog is reused while the popup's video changes.
                addToClassDialog.setVideo(currentVideo);
                addToClassDialog.show();
                break;
            case R.id.delete_video:
                if (deleteDialog == null) {
                    deleteDialog = new DeleteConfirmDialog(context, deleteConfirmListener);
                }
                deleteDialog.show();
                break;
        }
    }
}
