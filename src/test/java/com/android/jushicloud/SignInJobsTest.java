/*
 * Drives the sign-in paths through the real screens: a splash start with or without a saved login,
 * logging in, registering with a region and an avatar, resetting a password, logging out, and
 * leaving with a double back press. Each test starts from host.launch() or startLoggedIn(), types
 * into fields and clicks views by id, then waits for the next activity or for a condition. The
 * server gives the expected answers, such as the last code it sent or its last message, and can be
 * switched to error pages. PrefsStore is read to check what a successful login leaves saved.
 */
package com.android.jushicloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.jushicloud.activity.AccountActivity;
import com.android.jushicloud.activity.ForgetPassWordActivity;
import com.android.jushicloud.activity.ImageCropActivity;
import com.android.jushicloud.activity.LoadActivity;
import com.android.jushicloud.activity.LoginActivity;
import com.android.jushicloud.activity.MainActivity;
import com.android.jushicloud.activity.RegisterActivity;
import com.android.jushicloud.base.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SignInJobsTest extends AppTestBase {

    @Test
    public void startShowsTheSplashCountsDownAndLogsInWithTheSavedLogin() {
        saveLogin(PHONE, PASSWORD);
        assertTrue(host.launch() instanceof LoadActivity);
        // The countdown only starts once the launch image has come from the web service.
        waitUntil(() -> text(R.id.load_time).endsWith(string(R.string.auto_skip)));
        host.waitFor(MainActivity.class);
        // A non-empty "token" entry shows that the automatic login succeeded and its result was
        // stored.
        assertFalse(PrefsStore.getString("token", "").isEmpty());
    }

    @Test
    public void startWithARefusedSavedLoginOpensLogin() {
        saveLogin(PHONE, "wrong");
        host.launch();
        // Clicking the countdown skips the wait; because the server refuses the saved password,
        // the start ends on LoginActivity rather than MainActivity.
        click(R.id.load_time);
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void logInOpensTheTaskListAndSavesTheUser() {
        host.launch();
        host.waitFor(LoginActivity.class);
        type(R.id.login_edittext_username, PHONE);
        type(R.id.login_edittext_password, PASSWORD);
        click(R.id.login_login_button);
        host.waitFor(MainActivity.class);
        // A login through the form stores the typed mobile and password exactly as typed.
        assertEquals(PHONE, PrefsStore.getString("mobile", ""));
        assertEquals(PASSWORD, PrefsStore.getString("password", ""));
        assertFalse(PrefsStore.getString("token", "").isEmpty());
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersRefusal() {
        host.launch();
        host.waitFor(LoginActivity.class);
        // The fields are checked one at a time: with the username empty the error sits on the
        // username field, then with only the password empty it moves to the password field.
        type(R.id.login_edittext_username, "");
        type(R.id.login_edittext_password, PASSWORD);
        click(R.id.login_login_button);
        assertEquals(string(R.string.username_null), ((EditText) view(R.id.login_edittext_username)).getError().toString());
        type(R.id.login_edittext_username, PHONE);
        type(R.id.login_edittext_password, "");
        click(R.id.login_login_button);
        assertEquals(string(R.string.password_null), ((EditText) view(R.id.login_edittext_password)).getError().toString());
        // "654321" is a well-formed password that the service refuses for PHONE, so the toast must
        // carry the service's own message.
        type(R.id.login_edittext_password, "654321");
        click(R.id.login_login_button);
        waitUntil(() -> toast() != null);
        assertEquals(server.lastMessage(), toast());
        assertTrue(current() instanceof LoginActivity);
    }

    @Test
    public void logInWhileTheServiceAnswersAnErrorPageSaysSoAndCanBeTriedAgain() {
        host.launch();
        host.waitFor(LoginActivity.class);
        // Switches the service to error pages; the login must then end with the net_error toast
        // and leave the button clickable, so that it can be tried again.
        server.answerErrorPages(200);
        type(R.id.login_edittext_username, PHONE);
        type(R.id.login_edittext_password, PASSWORD);
        click(R.id.login_login_button);
        waitUntil(() -> string(R.string.net_error).equals(toast()));
        assertTrue(view(R.id.login_login_button).isClickable());
        // Passing 0 turns error pages off again, and the same button, clicked once more, now
        // reaches MainActivity.
        server.answerErrorPages(0);
        click(R.id.login_login_button);
        host.waitFor(MainActivity.class);
    }

    @Test
    public void registerANewAccountWithRegionAndAvatarThenLogIn() throws Exception {
        String phone = "13912345678";
        host.launch();
        host.waitFor(LoginActivity.class);
        click(R.id.login_register);
        host.waitFor(RegisterActivity.class);
        type(R.id.f_phone_edittext, phone);
        click(R.id.f_right_ibtn);
        // The code step replaces the phone step inside RegisterActivity, so the test waits for its
        // edit field rather than for a new activity.
        waitUntil(() -> current().findViewById(R.id.f_get_phone_check_edittext) != null);
        assertTrue(text(R.id.f_get_phone_check_phone).endsWith(phone));
        // server.lastCode gives the code that was sent to this number, which is the one the next
        // step accepts.
        type(R.id.f_get_phone_check_edittext, server.lastCode(phone));
        click(R.id.f_right_ibtn);
        waitUntil(() -> current().findViewById(R.id.f_account_ed_name) != null);
        type(R.id.f_account_ed_name, "新供应商");
        type(R.id.f_account_ed_password, "abc123");
        click(R.id.f_account_rela_area);
        // The region list fills asynchronously; a count above zero means the regions have arrived
        // and the first one can be picked.
        waitUntil(() -> current().findViewById(R.id.f_address_listview) != null
                && ((ListView) view(R.id.f_address_listview)).getCount() > 0);
        ListView regions = view(R.id.f_address_listview);
        // Picking the first region refills the same ListView with that region's areas, which is
        // why the list is looked up again by id.
        regions.performItemClick(null, 0, 0);
        ListView areas = view(R.id.f_address_listview);
        // The first area's label is read from the view the adapter builds for row 0, before that
        // row is clicked, so the chosen name can be compared with the region field later; a null
        // item leaves area null.
        String area = areas.getAdapter().getItem(0) == null ? null : AppHost.texts(areas.getAdapter().getView(0, null, areas)).get(0);
        areas.performItemClick(null, 0, 0);
        waitUntil(() -> current().findViewById(R.id.f_account_ed_name) != null);
        // Choosing an area returns to the account step, whose region field now shows exactly the
        // picked area.
        assertEquals(area, text(R.id.f_region));
        click(R.id.f_right_ibtn);
        waitUntil(() -> current().findViewById(R.id.portrait_gallery) != null);

        // A cancelled photo opens no crop screen, and a crop left unsaved keeps this step open.
        click(R.id.portrait_take_photo);
        host.answerExternal(Activity.RESULT_CANCELED, null);
        assertTrue(current() instanceof RegisterActivity);
        click(R.id.portrait_gallery);
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        host.waitFor(ImageCropActivity.class);
        // The left button closes the crop screen without saving, which returns to the portrait
        // step.
        click(R.id.f_left_ibtn);
        host.waitFor(RegisterActivity.class);
        // A short run lets the return from the crop screen settle before the gallery is opened a
        // second time.
        host.run(100);

        click(R.id.portrait_gallery);
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        host.waitFor(ImageCropActivity.class);
        // This time the right button saves the crop; the next right click submits the registration
        // and ends on LoginActivity.
        click(R.id.f_right_ibtn);
        host.waitFor(RegisterActivity.class);
        click(R.id.f_right_ibtn);
        host.waitFor(LoginActivity.class);
        // A stored avatar for the new phone shows that the cropped image was sent with the
        // registration.
        assertTrue(server.avatarOf(phone) != null);

        // Logging in with the password chosen at registration proves that the new account works.
        type(R.id.login_edittext_username, phone);
        type(R.id.login_edittext_password, "abc123");
        click(R.id.login_login_button);
        host.waitFor(MainActivity.class);
    }

    @Test
    public void registerRefusesAnEmptyOrBadPhoneAndAWrongCode() {
        host.launch();
        host.waitFor(LoginActivity.class);
        click(R.id.login_register);
        host.waitFor(RegisterActivity.class);
        click(R.id.f_right_ibtn);
        // Pressing on with no phone at all gives phone_error.
        assertEquals(string(R.string.phone_error), ((EditText) view(R.id.f_phone_edittext)).getError().toString());
        // "12345678901" has eleven digits and is still refused, with phone_error2, so the check
        // looks at more than the length.
        type(R.id.f_phone_edittext, "12345678901");
        click(R.id.f_right_ibtn);
        assertEquals(string(R.string.phone_error2), ((EditText) view(R.id.f_phone_edittext)).getError().toString());
        type(R.id.f_phone_edittext, "13912345678");
        click(R.id.f_right_ibtn);
        waitUntil(() -> current().findViewById(R.id.f_get_phone_check_edittext) != null);
        // Types a code that is sure to differ from the one just sent: "111111" if the server sent
        // "000000", otherwise "000000".
        type(R.id.f_get_phone_check_edittext, "000000".equals(server.lastCode("13912345678")) ? "111111" : "000000");
        click(R.id.f_right_ibtn);
        waitUntil(() -> ((EditText) view(R.id.f_get_phone_check_edittext)).getError() != null);
        // The refusal appears as the error of the code field, using the service's message.
        assertEquals(server.lastMessage(), ((EditText) view(R.id.f_get_phone_check_edittext)).getError().toString());
        // After a refused code the resend countdown runs again, and at its end a new code can be asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds of main looper time, the resend view is clickable again.
        assertTrue(view(R.id.f_get_phone_check_show).isClickable());
    }

    @Test
    public void resetAForgottenPassword() {
        host.launch();
        host.waitFor(LoginActivity.class);
        click(R.id.login_forgot);
        host.waitFor(ForgetPassWordActivity.class);
        type(R.id.f_phone_edittext, PHONE);
        click(R.id.f_right_ibtn);
        waitUntil(() -> current().findViewById(R.id.f_get_phone_check_edittext) != null);
        type(R.id.f_get_phone_check_edittext, server.lastCode(PHONE));
        click(R.id.f_right_ibtn);
        waitUntil(() -> current().findViewById(R.id.f_get_password_edittext) != null);
        type(R.id.f_get_password_edittext, "newpass1");
        click(R.id.f_right_ibtn);
        host.waitFor(LoginActivity.class);

        // The old password must now be refused and the new one accepted.
        type(R.id.login_edittext_username, PHONE);
        type(R.id.login_edittext_password, PASSWORD);
        click(R.id.login_login_button);
        waitUntil(() -> toast() != null);
        assertTrue(current() instanceof LoginActivity);
        type(R.id.login_edittext_password, "newpass1");
        click(R.id.login_login_button);
        host.waitFor(MainActivity.class);
    }

    @Test
    public void logOutOpensLoginAndClosesTheOpenScreens() {
        MainActivity main = startLoggedIn();
        // The left button in the task list opens the account screen.
        click(R.id.left_ibtn);
        AccountActivity account = host.waitFor(AccountActivity.class);
        click(R.id.account_login_out);
        host.waitFor(LoginActivity.class);
        // Running the looper for 200 ms gives the earlier screens time to be finished before they
        // are checked.
        host.run(200);
        assertTrue(main.isFinishing());
        assertTrue(account.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = startLoggedIn();
        // The first back press only shows the exit toast and leaves the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.exit), toast());
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The app leaves through System.exit, which would end the test JVM; this manager turns the
        // exit into a SecurityException that carries the status, so the test can catch it and
        // check it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allows every other permission check, so that putting the previous manager back in
            // finally, and the rest of the run, keep working.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests run
            // without the exit trap.
            System.setSecurityManager(previous);
        }
        // Besides calling exit, the second press has also finished the screen.
        assertTrue(main.isFinishing());
    }

    /**
     * Writes a 400 by 400 opaque red PNG to the cache dir as photo.png and returns it; each call
     * rewrites the same file, so a caller that moves the file away gets a fresh one by calling
     * again.
     */
    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
