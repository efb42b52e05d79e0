package com.android.jushicloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.android.jushicloud.activity.AccountActivity;
import com.android.jushicloud.activity.AccountsActivity;
import com.android.jushicloud.activity.ChangeAccountActivity;
import com.android.jushicloud.activity.ChangeWechatActivity;
import com.android.jushicloud.activity.DateActivity;
import com.android.jushicloud.activity.ImageCropActivity;
import com.android.jushicloud.activity.MsgTypeActiity;
import com.android.jushicloud.activity.RegionsActivity;
import com.android.jushicloud.activity.TypeSettingActivity;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.BidPhotoRequest;
import com.android.jushicloud.request.UserCenterRequest;
import com.android.jushicloud.view.NumProgressBar;
import com.android.jushicloud.view.PhotoCropView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /**
     * Profile details come from a background request after the screen appears, so the name text is
     * awaited before returning. Every profile test starts here.
     */
    private AccountActivity openProfile() {
        startLoggedIn();
        click(R.id.left_ibtn);
        AccountActivity account = host.waitFor(AccountActivity.class);
        waitUntil(() -> !text(R.id.account_name_text).isEmpty());
        return account;
    }

    @Test
    public void theProfileShowsTheUsersDetails() {
        openProfile();
        // These are the details of the seeded user behind PHONE, whose login startLoggedIn saves.
        assertEquals("张经理", text(R.id.account_name_text));
        assertEquals("zhang_jl", text(R.id.account_wecha_ia));
        assertEquals(PHONE, text(R.id.account_phone_ia));
        assertEquals("广东省", text(R.id.account_area_sheng));
        assertEquals("广州市", text(R.id.account_area_ia));
    }

    @Test
    public void changeTheNicknameAndACroppedAvatar() throws Exception {
        openProfile();
        // Kept from before any change, so the last assertion proves the cropped picture reached
        // the server.
        String avatar = server.avatarOf(PHONE);
        click(R.id.account_rela_name);
        host.waitFor(ChangeAccountActivity.class);
        assertEquals("张经理", text(R.id.change_account_edittext));
        // A photo cancelled in the camera opens no crop.
        click(R.id.user_avatar);
        // The short host.run gives AppHost a step to record the outgoing intent as its pending
        // external request, which answerExternal then answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(50);
        host.answerExternal(Activity.RESULT_CANCELED, null);
        assertTrue(current() instanceof ChangeAccountActivity);
        click(R.id.user_avatar);
        // This time the answer carries the test photo as a file Uri, which must lead to the crop
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(50);
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SignInJobsTest.photo())));
        host.waitFor(ImageCropActivity.class);
        // Confirming the crop returns to the nickname screen, and only then is the new name typed
        // and saved.
        click(R.id.f_right_ibtn);
        host.waitFor(ChangeAccountActivity.class);
        type(R.id.change_account_edittext, "张总");
        click(R.id.f_right_ibtn);
        host.waitFor(AccountActivity.class);
        waitUntil(() -> text(R.id.account_name_text).equals("张总"));
        assertNotEquals(avatar, server.avatarOf(PHONE));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        openProfile();
        click(R.id.account_rela_name);
        host.waitFor(ChangeAccountActivity.class);
        // An empty name is refused before any request: a toast with account_hint, and the screen
        // stays open.
        type(R.id.change_account_edittext, "");
        click(R.id.f_right_ibtn);
        assertEquals(string(R.string.account_hint), toast());
        assertTrue(current() instanceof ChangeAccountActivity);
        // The server refuses a name of spaces; a lost connection closes the popup too.
        type(R.id.change_account_edittext, "  ");
        click(R.id.f_right_ibtn);
        // Both the server's refusal toast and the closing of the progress dialog are awaited, so
        // an error reply must not leave the dialog up.
        waitUntil(() -> "昵称不能为空".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        type(R.id.change_account_edittext, "张总");
        click(R.id.f_right_ibtn);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof ChangeAccountActivity);
    }

    @Test
    public void changeTheWechatIdButNotToNothing() {
        openProfile();
        click(R.id.account_rela_wecchat);
        host.waitFor(ChangeWechatActivity.class);
        type(R.id.wechat_id, "");
        click(R.id.f_right_ibtn);
        // No toast is checked for an empty ID, so the test lets the app run for 300 ms and checks
        // only that the screen is still in front.
        host.run(300);
        assertTrue(current() instanceof ChangeWechatActivity);
        type(R.id.wechat_id, "zhang_new");
        click(R.id.f_right_ibtn);
        host.waitFor(AccountActivity.class);
        waitUntil(() -> text(R.id.account_wecha_ia).equals("zhang_new"));
    }

    @Test
    public void changeTheRegionToASubArea() {
        openProfile();
        click(R.id.account_rela_area);
        host.waitFor(RegionsActivity.class);
        // Clicking province item 1 refills the same list with its areas under the province's
        // title. Item 0 of those is then chosen, and both names reach the profile.
        waitUntil(() -> ((ListView) view(R.id.f_address_listview)).getCount() > 0);
        ((ListView) view(R.id.f_address_listview)).performItemClick(null, 1, 1);
        assertEquals("浙江省", text(R.id.f_title_text));
        ((ListView) view(R.id.f_address_listview)).performItemClick(null, 0, 0);
        host.waitFor(AccountActivity.class);
        waitUntil(() -> text(R.id.account_area_ia).equals("杭州市"));
        assertEquals("浙江省", text(R.id.account_area_sheng));
    }

    @Test
    public void regionsAnsweredWithAnErrorPageDoNotCrashTheApp() {
        openProfile();
        // The default handler is swapped so that an exception thrown on any thread is collected
        // instead of ending the run. The finally block restores it for later tests.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            server.answerErrorPages(200);
            click(R.id.account_rela_area);
            host.waitFor(RegionsActivity.class);
            host.run(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list prints every collected throwable when this fails.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void uploadRepliesKeepTheServicesChineseText() throws Exception {
        startLoggedIn();
        List<Object> replies = new ArrayList<>();
        // Only onJson records anything, because the raw reply handed to it is what is checked.
        RequestCallback callback = new RequestCallback() {
            public void onFailure() {}
            public void onException(Exception e) {}
            public void onError(String ret) {}
            public void onJson(String tag, Object jResult) { replies.add(jResult); }
            public void onResult(String tag, Object result) {}
        };
        String photo = SignInJobsTest.photo().getPath();
        new UserCenterRequest().uploadAvatar(callback, current(), photo, "avatar.jpg");
        waitUntil(() -> replies.size() == 1);
        assertEquals(server.lastMessage(), JSON.parseObject((String) replies.get(0)).getString("message"));
        new BidPhotoRequest().uploadImage(callback, photo, "pic.jpg");
        waitUntil(() -> replies.size() == 2);
        assertEquals(server.lastMessage(), JSON.parseObject((String) replies.get(1)).getString("message"));
    }

    @Test
    public void earningsShowTheMonthRecordsLoadMoreAndAnotherMonth() {
        openProfile();
        click(R.id.account_rela_save);
        host.waitFor(AccountsActivity.class);
        shownList();
        assertEquals("张经理", text(R.id.accounts_username));
        // The month's and the total earnings, each with the currency suffix from resources.
        assertEquals("775.00" + string(R.string.jushi_money), text(R.id.accounts_money_text));
        assertEquals("1175.50" + string(R.string.jushi_money), text(R.id.accounts_money_all));
        // money_status_2 pairs with a percent of 50, while the next test sees the other text at
        // 0%.
        assertEquals(string(R.string.money_status_2), text(R.id.text));
        waitUntil(() -> text(R.id.accounts_more_than).equals("50%"));
        // The first page holds 10 records.
        assertEquals(10, itemCount());
        // Scrolling to the end and straight back, without letting the app run, must leave the rows
        // unchanged. The page request that scroll started then brings the count to 11.
        assertEquals(rows(view(R.id.recycler_view)), rowsAfterScrollingDownAndBack());
        waitUntil(() -> itemCount() == 11);
        // A refresh reloads only the first page, so the count drops from 11 back to 10.
        pullToRefresh();
        waitUntil(() -> itemCount() == 10);
        // The next page joins the shown list, which keeps its place instead of going back to the top.
        List<String> top = rows(view(R.id.recycler_view)).get(0);
        scrollToEnd();
        waitUntil(() -> itemCount() == 11);
        assertNotEquals(top, rows(view(R.id.recycler_view)).get(0));

        // The month screen lists three months, and item 1 is chosen. The list then reloads for
        // that month with 2 records and 200.50, and the month screen has finished.
        click(R.id.month_btn);
        DateActivity date = host.waitFor(DateActivity.class);
        ListView months = view(R.id.date_listview);
        waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() == 3);
        String previous = (String) months.getAdapter().getItem(1);
        months.performItemClick(null, 1, 1);
        host.waitFor(AccountsActivity.class);
        assertEquals(previous, text(R.id.month_btn));
        waitUntil(() -> itemCount() == 2);
        assertEquals("200.50" + string(R.string.jushi_money), text(R.id.accounts_money_text));
        assertTrue(date.isFinishing());
    }

    @Test
    public void theStatusTextFollowsWhetherThePercentReachesFifty() {
        // A second account whose percent is 0 must show money_status_1.
        startLoggedIn("13900139000", "654321");
        click(R.id.left_ibtn);
        host.waitFor(AccountActivity.class);
        click(R.id.account_rela_save);
        host.waitFor(AccountsActivity.class);
        waitUntil(() -> !text(R.id.accounts_username).isEmpty());
        assertEquals(string(R.string.money_status_1), text(R.id.text));
        assertEquals("0%", text(R.id.accounts_more_than));
    }

    @Test
    public void categorySwitchesShowTheirStateAndAToggleIsSaved() {
        openProfile();
        click(R.id.account_rela_type);
        host.waitFor(TypeSettingActivity.class);
        ListView types = view(R.id.types_listview);
        // The row views are awaited, not just the adapter, because the switch is read from the
        // first laid-out child.
        waitUntil(() -> types.getAdapter() != null && types.getChildCount() > 0);
        Switch first = (Switch) types.getChildAt(0).findViewById(R.id.type_switch);
        boolean was = first.isChecked();
        first.performClick();
        // Gives the toggle's save 300 ms before leaving. The flipped state must then survive
        // closing and reopening the screen.
        host.run(300);
        click(R.id.f_left_ibtn);
        host.waitFor(AccountActivity.class);
        click(R.id.account_rela_type);
        host.waitFor(TypeSettingActivity.class);
        ListView again = view(R.id.types_listview);
        waitUntil(() -> again.getAdapter() != null && again.getChildCount() > 0);
        assertEquals(!was, ((Switch) again.getChildAt(0).findViewById(R.id.type_switch)).isChecked());
    }

    @Test
    public void messageTypeSwitchesShowOnAndOff() {
        // Started alone with request code -1, so AppHost sends no result back when it finishes.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MsgTypeActiity.class), -1);
        Switch pop = view(R.id.switch_pop);
        pop.setChecked(true);
        // The switch's tag follows its checked state as "ON" or "OFF".
        assertEquals("ON", pop.getTag());
        pop.setChecked(false);
        assertEquals("OFF", pop.getTag());
    }

    @Test
    public void aCropThatStorageCannotTakeClosesTheScreen() throws Exception {
        // A plain file stands where the photo folder goes, so the crop cannot be written.
        new File(Environment.getExternalStorageDirectory(), "jushi").createNewFile();
        // The crop screen is started directly with the test photo under the extra key that the
        // screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        intent.putExtra("iamgePath", SignInJobsTest.photo().getPath());
        Activity activity = host.start(intent, -1);
        click(R.id.f_right_ibtn);
        // A crop that cannot be saved must finish the activity rather than leave it open.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCropIsASquareOfFourFifthsThatADragCannotPushOutOfTheView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class);
        intent.putExtra("iamgePath", SignInJobsTest.photo().getPath());
        Activity activity = host.start(intent, -1);
        PhotoCropView crop = view(R.id.photo_crop);
        // Computed as PhotoCropView.onSizeChanged does, so the saved image must be exactly this
        // square.
        int side = Math.min(crop.getWidth(), crop.getHeight()) * 4 / 5;
        long t = SystemClock.uptimeMillis();
        // From (100, 100) to (-5000, 5000), the drag goes far past the lower left. moveBy clamps
        // it, so the frame rests against the left and bottom edges with its side unchanged.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, -5000, 5000, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, -5000, 5000, 0));
        click(R.id.f_right_ibtn);
        host.run(100);
        // cropImagePath names the written file. Decoding only its bounds gives the size without
        // loading pixels.
        String saved = shadowOf(activity).getResultIntent().getStringExtra("cropImagePath");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        assertEquals(side, size.outWidth);
        assertEquals(side, size.outHeight);
    }
}
