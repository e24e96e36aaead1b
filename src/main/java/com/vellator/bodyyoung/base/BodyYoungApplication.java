/*
 * Process-wide setup: creates the static AppCache shared by all screens and initializes Universal
 * Image Loader with default settings before any activity starts.
 */
package com.vellator.bodyyoung.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BodyYoungApplication extends Application {
    public static AppCache mAppCache;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppCache = new AppCache();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
