package com.android.jushicloud;

import android.app.Activity;

import com.android.jushicloud.base.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.WebServiceStandIn;

/**
 * Starts the app in its host, Robolectric, with the web-service stand-in: the application from the
 * manifest, then the launcher activity. It runs the app for a few seconds and prints the screen it
 * reached with the texts it shows. Run it with: mvn -q test -Dtest=AppLauncher
 * (-Dlauncher.login=true starts with the seeded user's saved login).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        WebServiceStandIn server = WebServiceStandIn.start();
        // Boolean.getBoolean reads the launcher.login system property. The login is saved before
        // launch because the splash reads the saved login when it starts.
        if (Boolean.getBoolean("launcher.login")) {
            PrefsStore.putString("username", "13800138000");
            PrefsStore.putString("password", "123456");
            PrefsStore.putBoolean("isFirstLogin", false);
        }
        AppHost host = new AppHost();
        host.launch();
        // launcher.seconds is in seconds and defaults to 6, and the host runs in milliseconds, so
        // 6 becomes 6000 ms of app time.
        host.run(Long.getLong("launcher.seconds", 6) * 1000);
        Activity screen = host.current();
        System.out.println("Foreground activity: " + screen.getClass().getName());
        // These are the texts of the whole window of the foreground screen, in view-tree order.
        for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        server.stop();
    }
}
