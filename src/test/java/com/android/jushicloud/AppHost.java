package com.android.jushicloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper standing in for the activity manager: it starts the activities the app asks for,
 * destroys the ones it finishes, hands results back and keeps the main looper running in step
 * with real time, so background requests come back as they would on a device.
 */
public class AppHost {

    /**
     * This list and requests run in parallel: index i of one belongs to index i of the other.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    /** The last intent for another app (gallery, camera), waiting for its answer. */
    public ShadowActivity.IntentForResult external;

    /** Starts the app the way the launcher does: the MAIN/LAUNCHER activity of the manifest. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent, -1);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            // The old top is paused before the new screen is built and stopped after it, the order
            // a device follows.
            top().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (!stack.isEmpty()) {
            top().stop();
        }
        stack.add(controller);
        // The request code is kept so finishAt knows whether to hand a result back.
        requests.add(new ShadowActivity.IntentForResult(intent, requestCode, null));
        return controller.get();
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the app for the given real time, following the screens it opens and closes. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the foreground screen is of the given class, for at most ten seconds. */
    public <T extends Activity> T waitFor(Class<T> cls) {
        long end = System.currentTimeMillis() + 10000;
        // Ten seconds allows for slow server replies. The error then names whatever is in front.
        while (!cls.isInstance(current()) && System.currentTimeMillis() < end) {
            step();
        }
        if (!cls.isInstance(current())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " in front, got " + current());
        }
        return cls.cast(current());
    }

    private void step() {
        try {
            // A real sleep lets background threads progress, and then the looper is advanced by
            // the same 20 ms.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
        // Cleared so the same start is not picked up again on the next step.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // An intent with a component is one of the app's screens. One without a component, such as
        // the camera or gallery, waits for answerExternal.
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
        } else if (next != null) {
            external = next;
        }
        // Walks from the top down, so a removal does not shift the entries still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                finishAt(i);
            }
        }
    }

    private void finishAt(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        ShadowActivity.IntentForResult request = requests.remove(index);
        Activity finished = controller.get();
        // After the removal, the size equals the old top index only when the finished screen was
        // on top.
        boolean wasTop = index == stack.size();
        controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            // Negative codes, as from start(intent, -1), return no result.
            if (request.requestCode >= 0) {
                shadowOf(current()).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            // The screen below comes back through restart and resume, as after a return on a
            // device.
            top().restart().resume();
        }
    }

    /** Answers the pending intent for another app, as that app would, and runs on briefly. */
    public void answerExternal(int resultCode, Intent data) {
        // This needs a pending external intent. With none, external is null and this throws.
        shadowOf(current()).receiveResult(external.intent, resultCode, data);
        external = null;
        run(200);
    }

    /** Every text the view tree shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
