/*
 * Sets up the process-wide pieces before any activity runs: a static handle to the application,
 * the single database helper and the image loader with default settings.
 */
package com.nornerix.vplayer;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.VideoDatabaseHelper;

/**
 * The application: holds the one database helper and sets up the image loader for thumbnails.
 */
public class App extends Application {

    /**
     * Set in onCreate; AppUtils.showToast and the tests read it, so it is null until the
     * application has been created.
     */
    public static App instance;
    static VideoDatabaseHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dbHelper = new VideoDatabaseHelper(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static VideoDatabaseHelper getDbHelper() {
        return dbHelper;
    }
}
