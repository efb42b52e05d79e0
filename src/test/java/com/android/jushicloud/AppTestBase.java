package com.android.jushicloud;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.jushicloud.activity.MainActivity;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.task.TaskScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import webservice.WebServiceStandIn;

/**
 * Each job test runs the app in a fresh Robolectric application against a fresh web-service
 * stand-in, with the AppHost following the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected WebServiceStandIn server;
    protected final AppHost host = new AppHost();

    @Before
    public void startServer() {
        server = WebServiceStandIn.start();
    }

    @After
    public void stopServer() {
        TaskScheduler.cancelTask(1001);
        server.stop();
    }

    protected void saveLogin(String phone, String password) {
        PrefsStore.putString("username", phone);
        PrefsStore.putString("password", password);
        PrefsStore.putBoolean("isFirstLogin", false);
    }

    /** Starts the app with the seeded user's saved login, skips the splash and waits for the task list. */
    protected MainActivity startLoggedIn() {
        saveLogin(PHONE, PASSWORD);
        host.launch();
        click(R.id.load_time);
        return host.waitFor(MainActivity.class);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        View view = host.current().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + host.current().getResources().getResourceEntryName(id)
                    + " on " + host.current().getClass().getSimpleName());
        }
        return (T) view;
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        host.run(50);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return host.current().getString(id);
    }

    /** Runs the app until the condition holds, for at most ten seconds. */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached on " + host.current());
                }
                host.run(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected Activity current() {
        return host.current();
    }
}
