/*
 * Shows the stored videos, filtered by a chosen class. onCreate builds a horizontal class strip
 * and a vertical video list and fills both from VideoDao at once. It then registers for the
 * scan-finish and class-change broadcasts and starts VideoScanService. A tap on the strip stores
 * the picked class id in classId and reloads the list. The receiver reloads either the strip or
 * the list, depending on the action.
 */
package com.nornerix.vplayer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nornerix.vplayer.R;
import com.nornerix.vplayer.service.VideoScanService;

import unnamed.BaseRecyclerAdapter;
import unnamed.ClassFilterAdapter;
import unnamed.LocalVideoAdapter;
import unnamed.VideoClass;
import unnamed.VideoDao;

/**
 * Launcher: a strip of classes ("All" first) over the videos of the picked class. It starts the
 * scan and reloads the list when a scan ends or a video changes, and the strip when a class is
 * made.
 */
public class MainActivity extends Activity {

    ClassFilterAdapter classAdapter;
    LocalVideoAdapter videoAdapter;
    /**
     * Null while "All" is shown.
     */
    String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView classList = (RecyclerView) findViewById(R.id.class_list);
        classList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        classAdapter = new ClassFilterAdapter(this);
        classAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                // Tapping the class that is already shown reloads the same rows; each strip item
                // must be a VideoClass.
                classId = ((VideoClass) adapter.getItem(position)).getId();
                loadVideos();
            }
        });
        classList.setAdapter(classAdapter);
        RecyclerView videoList = (RecyclerView) findViewById(R.id.video_list);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new LocalVideoAdapter(this);
        videoList.setAdapter(videoAdapter);
        // These first loads see only what an earlier scan stored; files found by the new scan
        // appear when its finish broadcast arrives.
        loadClasses();
        loadVideos();
        IntentFilter filter = new IntentFilter("com.nornerix.vplayer.VIDEO_SCAN_FINISH_ACTION");
        filter.addAction("com.nornerix.vplayer.CLS_CHANGE_ACTION");
        // The receiver is registered before the service starts, so a finish broadcast sent by that
        // scan reaches it.
        registerReceiver(receiver, filter);
        startService(new Intent(this, VideoScanService.class));
    }

    private final void loadClasses() {
        classAdapter.setItems(VideoDao.queryVideoClasses(true));
        classAdapter.notifyDataSetChanged();
    }

    private final void loadVideos() {
        // The popup hands this id to removeVideoFromClass.
        videoAdapter.setClassId(classId);
        videoAdapter.setItems(VideoDao.queryVideosByClass(classId));
        videoAdapter.notifyDataSetChanged();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.nornerix.vplayer.CLS_CHANGE_ACTION".equals(intent.getAction())) {
                loadClasses();
            } else {
                // The filter admits only two actions, so this branch handles the scan-finish case.
                loadVideos();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver outlives the activity.
        unregisterReceiver(receiver);
    }
}
