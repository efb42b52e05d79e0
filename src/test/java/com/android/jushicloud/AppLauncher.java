package com.android.jushicloud;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the application from the manifest, then the launcher
 * activity. It runs the app for a few seconds and prints the screen it reached with the texts it
 * shows. Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        AppHost host = new AppHost();
        host.launch();
        host.run(Long.getLong("launcher.seconds", 6) * 1000);
        Activity screen = host.current();
        System.out.println("Foreground activity: " + screen.getClass().getName());
        for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
