/*
 * Sets up process-wide state when the application starts and exposes it through static members.
 * onCreate stores the application context, starts Fresco with Java buffer memory, builds a
 * PrefsStore from that context, and initialises the Universal Image Loader singleton with four
 * threads and the shared display options. Activities can register in a static list so that
 * finishAllActivities can call finish on each one. maxTime is a shared string that other code
 * reads through getMaxTime.
 */
package com.android.jushicloud.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class BaseApplication extends Application {

    /**
     * Holds strong references until removeActivity drops them; finishAllActivities only calls
     * finish and leaves the entries in place.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    // Static Context
    public static Context appContext;

    /**
     * The newest task's publish time, which the new-task poll sends as max_time; the string "0"
     * until a task list arrives.
     */
    public static String maxTime = "0";

    private static ImageLoaderConfiguration imageLoaderConfig;

    /**
     * RGB_565 stores two bytes per pixel instead of four and has no alpha; considerExifParams
     * follows the photo's EXIF orientation.
     */
    public static DisplayImageOptions defaultDisplayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .build();

    @Override
    public void onCreate() {

        super.onCreate();

        // getAppContext returns null until this line has run.
        appContext = getApplicationContext();

        // Java memory chunks and no native code, so images decode on every host.
        Fresco.initialize(appContext, ImagePipelineConfig.newBuilder(appContext)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        
        new PrefsStore(appContext);
        
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(appContext)
        .threadPriority(3)
        .threadPoolSize(4)
        .defaultDisplayImageOptions(defaultDisplayOptions)
        .build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getMaxTime() {
        return maxTime;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities(Context context) {

        for (Activity activity : activities) {
            activity.finish();
        }
    }

}
