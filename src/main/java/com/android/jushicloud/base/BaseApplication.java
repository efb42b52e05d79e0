package com.android.jushicloud.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.h;
import com.b.a.b.j;

import java.util.ArrayList;

public class BaseApplication extends Application {

    /**
     * Shared list of live activities. Each addActivity must be paired with removeActivity, or
     * finished activities stay referenced here.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    // Static Context
    public static Context appContext;

    /**
     * Holds the string "0" until something assigns a real id.
     */
    public static String userId = "0";

    private static h imageLoaderConfig;

    /**
     * Shared default display options for the image loader. RGB_565 stores 2 bytes per pixel
     * instead of 4.
     */
    public static d_2 defaultDisplayOptions = new f_2()
            .a()
            .b()
            .a(Bitmap.Config.RGB_565)
            .b(true)
            .c();

    @Override
    public void onCreate() {

        super.onCreate();

        // Stored first, because the initialisation below and getAppContext both read it.
        appContext = getApplicationContext();

        com.facebook.drawee.a.a.a_2.a(appContext);
        
        // Constructed only for what its constructor does; the instance itself is not kept.
        new PrefsStore(appContext);
        
        new f_2()
        .a()
        .b()
        .a(Bitmap.Config.RGB_565)
        .b(true)
        .c();
        
        // Built from defaultDisplayOptions, so that field must be initialised before onCreate
        // runs, which the static initialiser guarantees.
        imageLoaderConfig = new j(appContext)
        .b(3)
        .a(4)
        .a(defaultDisplayOptions)
        .a();
        // Installs the configuration built above as the global one.
        g_2.a().a(imageLoaderConfig);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getUserId() {
        return userId;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * context is not used. Finishing an activity does not remove it from the list; that is left to
     * removeActivity.
     */
    public static void finishAllActivities(Context context) {

        for (Activity activity : activities) {
            activity.finish();
        }
    }

}
