package com.android.jushicloud;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jushicloud.activity.MainActivity;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.task.TaskScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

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
        // The device has its external storage mounted, where the app keeps its photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage state is set before the server starts, so every test sees mounted storage from
        // its first launch.
        server = WebServiceStandIn.start();
    }

    @After
    public void stopServer() {
        // Anything TaskScheduler still holds under 1001 is cancelled before the server stops, so
        // nothing scheduled during this test runs on into the next one.
        TaskScheduler.cancelTask(1001);
        server.stop();
    }

    protected void saveLogin(String phone, String password) {
        PrefsStore.putString("username", phone);
        PrefsStore.putString("password", password);
        // With isFirstLogin false, the launch takes the saved login instead of showing the
        // first-run path.
        PrefsStore.putBoolean("isFirstLogin", false);
    }

    /** Starts the app with a saved login (the seeded user's by default), skips the splash and waits for the task list. */
    protected MainActivity startLoggedIn() {
        return startLoggedIn(PHONE, PASSWORD);
    }

    protected MainActivity startLoggedIn(String phone, String password) {
        saveLogin(phone, password);
        host.launch();
        // Clicking the countdown text skips the splash instead of waiting for it to run out.
        click(R.id.load_time);
        return host.waitFor(MainActivity.class);
    }

    /** The view with that id on the foreground screen, a shown one first, as a person sees it. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // Shown views are searched first because several views can share an id. findViewById
        // returns the first match even when it is hidden, and a person would not see that one.
        View view = shown(host.current().getWindow().getDecorView(), id);
        if (view == null) {
            // The fallback still reaches a hidden view, for tests that check its visibility.
            view = host.current().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + host.current().getResources().getResourceEntryName(id)
                    + " on " + host.current().getClass().getSimpleName());
        }
        return (T) view;
    }

    private static View shown(View view, int id) {
        // The search is depth-first in child order, and a hidden match is passed over while its
        // children are still searched.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * This sets the text directly, so no key events or IME are involved, but text watchers still
     * fire.
     */
    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        // Running 50 ms afterwards lets work the click posted, such as a screen change or a toast,
        // take effect.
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
        // The ten-second limit is measured in real time, not app time. The condition is checked
        // before each 50 ms step, so one that already holds costs no running.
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

    /** The rows the list shows now, each as the texts it shows. */
    protected List<List<String>> rows(RecyclerView list) {
        // Running the app first lets the list lay out after the last change.
        host.run(50);
        return rowsAsLaidOut(list);
    }

    /** The rows the list holds at this moment, without letting the app run first. */
    protected static List<List<String>> rowsAsLaidOut(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        // Only laid-out children are read, so these are the rows on screen, not every item the
        // adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppHost.texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The list of the foreground screen, waited for until it shows rows. */
    protected RecyclerView shownList() {
        // The view is looked up again on each try, since the screen may replace its list while
        // loading.
        waitUntil(() -> ((RecyclerView) view(R.id.recycler_view)).getChildCount() > 0);
        return view(R.id.recycler_view);
    }

    /** Scrolls the list of the foreground screen down to its last row, which loads the next page. */
    protected void scrollToEnd() {
        ((RecyclerView) view(R.id.recycler_view)).scrollBy(0, 100000);
        // The 100000 px scroll above goes beyond any list height, so it always lands on the last
        // row.
        host.run(100);
    }

    /**
     * Scrolls the list of the foreground screen down to its last row, which shows the footer and
     * asks for the next page, and back to its top before that page arrives; returns the rows it
     * shows then, each as the texts it shows.
     */
    protected List<List<String>> rowsAfterScrollingDownAndBack() {
        RecyclerView list = view(R.id.recycler_view);
        // Both scrolls run without letting the app run, so the page asked for at the bottom cannot
        // arrive before the rows are read.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        return rowsAsLaidOut(list);
    }

    protected int itemCount() {
        return ((RecyclerView) view(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Scrolls the list back to its top and pulls the refresh layout down with a finger, as a
     * person does to refresh the list. The
     * layout starts refreshing; Robolectric does not run the spinner's view animation, at whose end
     * the layout calls its listener, so that call is made here.
     */
    protected void pullToRefresh() {
        ((RecyclerView) view(R.id.recycler_view)).scrollToPosition(0);
        // The pull only starts a refresh when the list is at its top, which is why it is scrolled
        // there first.
        host.run(100);
        SwipeRefreshLayout layout = view(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down at y 10 and moves ten times by 60 px, 10 ms apart, then lifts at y
        // 610 at 120 ms. That makes a 600 px pull, which the assertion below relies on being far
        // enough.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        try {
            // mListener is a private field of the support library's SwipeRefreshLayout. If that
            // name changes, this lookup fails with an AssertionError.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        host.run(100);
    }

    protected Activity current() {
        return host.current();
    }
}
