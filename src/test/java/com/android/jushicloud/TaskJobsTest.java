/*
 * Covers task work in the main screen and the screens it leads to: the new-task list with search
 * and countdowns, notifications for new tasks, task details and images, followed tasks, the user's
 * bids by status, bidding with photos, comments, and the scheduler. Tests log in with
 * startLoggedIn and open a tab by its image view. They read rows as lists of cell texts, where the
 * first cell is the title and, for new tasks, the last cell is a countdown. Different logins give
 * different data, such as a supplier with no tasks. Paging tests use server.failNext to make one
 * request fail and then check that it is asked for again.
 */
package com.android.jushicloud;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.android.jushicloud.activity.BidActivity;
import com.android.jushicloud.activity.CommentsActivity;
import com.android.jushicloud.activity.MainActivity;
import com.android.jushicloud.activity.MallOdersActivity;
import com.android.jushicloud.activity.MaterialPicActivity;
import com.android.jushicloud.activity.TaskDetailActivity;
import com.android.jushicloud.activity.TaskImageActivity;
import com.android.jushicloud.activity.UploadDetailActivity;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.task.TaskScheduler;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskJobsTest extends AppTestBase {

    /**
     * In these lists, the first cell text of a row is its title.
     */
    private static String title(List<String> row) {
        return row.get(0);
    }

    /**
     * Reduces rows to their titles, for comparisons that look only at which tasks are shown.
     */
    private static List<String> titles(List<List<String>> rows) {
        List<String> titles = new java.util.ArrayList<>();
        for (List<String> row : rows) {
            titles.add(title(row));
        }
        return titles;
    }

    @Test
    public void newTasksShowWithCountdownsAndTheSearchFiltersByTitle() {
        startLoggedIn();
        RecyclerView list = shownList();
        List<List<String>> rows = rows(list);
        assertEquals("注塑收纳箱开模生产", title(rows.get(0)));
        assertTrue(rows.get(0).contains(string(R.string.task_bidding)));
        // The last cell is the countdown, with any number of hours but two-digit minutes and
        // seconds, such as 123:04:05.
        assertTrue(rows.get(0).get(rows.get(0).size() - 1).matches("\\d+:\\d\\d:\\d\\d"));

        // Searching "led" finds the task whose title has an upper-case LED, so matching ignores
        // case for this title.
        type(R.id.search_edittext, "led");
        list = view(R.id.recycler_view);
        rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("LED驱动电源板贴片", title(rows.get(0)));

        // Clearing the search brings back all 11 tasks and keeps the no-data view hidden.
        type(R.id.search_edittext, "");
        assertEquals(11, itemCount());
        assertEquals(View.GONE, view(R.id.task_now_nodata).getVisibility());
    }

    /**
     * Turns the countdown cell back into seconds: "1:02:03" gives 3600 + 120 + 3 = 3723.
     */
    private static long secondsLeft(List<String> row) {
        String[] hms = row.get(row.size() - 1).split(":");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void newTaskRowsScrolledBackShowTheirOwnStatusAndCountdown() {
        // This supplier has bid on nothing, so the list ends with a task whose bidding is over,
        // 企业宣传画册印刷; every other row shows that bidding is on.
        startLoggedIn("13900139000", "654321");
        RecyclerView list = shownList();
        java.util.Map<String, Long> left = new java.util.HashMap<>();
        for (List<String> row : rows(list)) {
            // The values are keyed by title, so each row's countdown can later be matched to its
            // own task, whichever view it ends up in.
            left.put(title(row), secondsLeft(row));
        }
        // Elapsed seconds below are counted from this moment, before the scroll.
        long start = android.os.SystemClock.uptimeMillis();
        list.scrollBy(0, 100000);
        host.run(500);
        // Scrolling back up in 40-pixel steps rebinds rows one at a time; at each step every
        // laid-out row must be the ended task or show bidding, so no recycled view keeps another
        // task's status.
        while (list.canScrollVertically(-1)) {
            list.scrollBy(0, -40);
            for (List<String> row : rowsAsLaidOut(list)) {
                assertTrue(row.toString(), title(row).equals("企业宣传画册印刷") || row.contains(string(R.string.task_bidding)));
            }
        }
        // For two seconds every row shows bidding and its own task's countdown, not another's.
        for (int step = 0; step < 100; step++) {
            // One hundred steps of 20 ms cover two seconds.
            host.run(20);
            long elapsed = (android.os.SystemClock.uptimeMillis() - start) / 1000;
            for (List<String> row : rowsAsLaidOut(list)) {
                assertTrue(row.toString(), row.contains(string(R.string.task_bidding)));
                // Each row's countdown must equal its recorded value less the elapsed seconds,
                // within 2: a task recorded at 3723 seconds, after 1 elapsed second, may read from
                // 3720 to 3724.
                assertTrue(row.toString(), Math.abs(left.get(title(row)) - elapsed - secondsLeft(row)) <= 2);
            }
        }
    }

    @Test
    public void anEmptyNewTaskListShowsNoData() {
        // This login has no new tasks.
        startLoggedIn("13700137000", "abcdef");
        host.run(1000);
        // The no-data view shows, and the list lays out no rows.
        assertEquals(View.VISIBLE, view(R.id.task_now_nodata).getVisibility());
        assertEquals(0, ((RecyclerView) view(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void aTaskPublishedLaterRaisesTheNotificationAndComesFirst() {
        startLoggedIn();
        shownList();
        // A task published after the list is up must reach the app with no user action.
        server.publishTask("新发布的模具任务");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The notification's text reports a count of one new task.
        assertEquals("收到1条新竞标信息", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
        // The new task is then listed first.
        waitUntil(() -> "新发布的模具任务".equals(title(rows(view(R.id.recycler_view)).get(0))));
    }

    @Test
    public void aTaskDetailShowsItsDataAndImagesAndAnImageOpensFullScreen() {
        startLoggedIn();
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        assertEquals("注塑收纳箱开模生产", text(R.id.bid_title_textview));
        // The status line joins the bid_status label and status_1; with that status, the bidding
        // button is enabled.
        assertEquals(string(R.string.bid_status) + string(R.string.status_1), text(R.id.bid_status_textview));
        assertTrue(((Button) view(R.id.bidding_btn)).isEnabled());
        GridView images = view(R.id.task_images_gridview);
        waitUntil(() -> images.getAdapter() != null && images.getAdapter().getCount() > 0);
        host.run(100);
        // The click goes to the image view inside the first grid cell, which opens the image full
        // screen.
        images.getChildAt(0).findViewById(R.id.feedback_image_drawee).performClick();
        host.waitFor(TaskImageActivity.class);
    }

    /**
     * Switches to the followed tab and waits for its list.
     */
    private void openFollowedTasks() {
        click(R.id.interest_tasks_imageview);
        shownList();
    }

    @Test
    public void followedTasksListRefreshAndLoadMore() {
        startLoggedIn();
        openFollowedTasks();
        assertEquals(10, itemCount());
        // A page that failed is asked for again at the next scroll: page 2 holds the oldest follow.
        // Rows scrolled through while it loads are bound to their own tasks.
        server.failNext("interestList");
        scrollToEnd();
        host.run(500);
        ((RecyclerView) view(R.id.recycler_view)).scrollToPosition(0);
        // The titles after a round-trip scroll must equal those before it, so rows bound while the
        // failed page was pending show their own tasks.
        assertEquals(titles(rows(view(R.id.recycler_view))), titles(rowsAfterScrollingDownAndBack()));
        // Each check scrolls to the last position again, which makes the list ask for the failed
        // page once more; the wait ends when the oldest follow shows.
        waitUntil(() -> {
            RecyclerView list = view(R.id.recycler_view);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list).stream().anyMatch(row -> row.contains("彩色礼品包装盒定制"));
        });
        // Page 2 holds one task, for 11 in all.
        assertEquals(11, itemCount());
        // Coming back to the tab shows the list from page 1 again.
        click(R.id.new_tasks_imageview);
        shownList();
        click(R.id.interest_tasks_imageview);
        // The list is back to the 10 rows of page 1; a pull to refresh keeps it at 10 and stops
        // the refresh spinner.
        waitUntil(() -> itemCount() == 10);
        pullToRefresh();
        waitUntil(() -> itemCount() == 10 && !((android.support.v4.widget.SwipeRefreshLayout) view(R.id.swiperefresh)).isRefreshing());
    }

    @Test
    public void aFollowedListEmptiedElsewhereShowsNoStaleRowAfterARefresh() {
        startLoggedIn("13900139000", "654321");
        // Following the first task gives this login a followed list of exactly that one task.
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        click(R.id.interest_btn);
        waitUntil(() -> text(R.id.interest_btn).equals(string(R.string.interested)));
        click(R.id.f_left_ibtn);
        host.waitFor(MainActivity.class);
        openFollowedTasks();
        // The single followed task is listed, and its row is opened through the root_layout view
        // inside it.
        assertEquals(1, itemCount());
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).findViewById(R.id.root_layout).performClick();
        host.waitFor(TaskDetailActivity.class);
        click(R.id.interest_btn);
        waitUntil(() -> text(R.id.interest_btn).equals(string(R.string.interest)));
        click(R.id.f_left_ibtn);
        host.waitFor(MainActivity.class);
        // After the task is unfollowed from the detail, a refresh must drop the stale row and show
        // the no-data view.
        pullToRefresh();
        waitUntil(() -> view(R.id.task_mark_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, itemCount());
    }

    @Test
    public void followAndUnfollowFromTheDetailAndFromTheFollowedList() {
        startLoggedIn();
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        // For this login the first task is already followed, so its button starts as interested;
        // two clicks unfollow it and follow it again, leaving it as it was.
        assertEquals(string(R.string.interested), text(R.id.interest_btn));
        click(R.id.interest_btn);
        waitUntil(() -> text(R.id.interest_btn).equals(string(R.string.interest)));
        click(R.id.interest_btn);
        waitUntil(() -> text(R.id.interest_btn).equals(string(R.string.interested)));
        click(R.id.f_left_ibtn);
        host.waitFor(MainActivity.class);

        openFollowedTasks();
        RecyclerView list = view(R.id.recycler_view);
        // Keeps only the first title, to tell when the top row has changed.
        String first = title(rows(list).get(0).subList(0, 1));
        SwipeLayout row = (SwipeLayout) list.getChildAt(0).findViewById(R.id.swipe);
        // Opening the swipe without animation uncovers the trash action under the row.
        row.open(false);
        host.run(200);
        row.findViewById(R.id.trash).performClick();
        waitUntil(() -> !first.equals(title(rows(view(R.id.recycler_view)).get(0))));
        // Deleting one follow leaves 9 of the 10 rows.
        assertEquals(9, itemCount());
    }

    @Test
    public void myBidsByStatusRefreshLoadMoreAndABidOpensItsDetail() {
        // This login's bids fill more than one page: 10 at first, then 12 once the failed second
        // page has been fetched again.
        startLoggedIn("13700137000", "abcdef");
        click(R.id.done_tasks_imageview);
        shownList();
        assertEquals(10, itemCount());
        // A page that failed is asked for again at the next scroll, and rows scrolled through
        // while it loads are bound to their own tasks.
        server.failNext("tasks");
        scrollToEnd();
        host.run(500);
        ((RecyclerView) view(R.id.recycler_view)).scrollToPosition(0);
        assertEquals(rows(view(R.id.recycler_view)), rowsAfterScrollingDownAndBack());
        waitUntil(() -> itemCount() == 12);
        // Coming back to the tab shows the list from page 1 again.
        click(R.id.new_tasks_imageview);
        host.run(300);
        click(R.id.done_tasks_imageview);
        waitUntil(() -> itemCount() == 10);
        pullToRefresh();
        waitUntil(() -> itemCount() == 10);

        // Each pair is a status tab and the number of bids it should list; the all tab shows the
        // 10 of the first page.
        int[][] tabs = {{R.id.task_bid_text, 6}, {R.id.task_finalist_text, 4}, {R.id.task_bid_done_text, 2}, {R.id.task_all_text, 10}};
        for (int[] tab : tabs) {
            click(tab[0]);
            waitUntil(() -> itemCount() == tab[1]);
            // The chosen tab is marked by the login_out_button drawable as its background.
            assertEquals(R.drawable.login_out_button, shadowOf(view(tab[0]).getBackground()).getCreatedFromResId());
        }
        click(R.id.task_bid_done_text);
        waitUntil(() -> itemCount() == 2);
        List<String> won = rows(view(R.id.recycler_view)).get(0);
        // The won bid shows done_status_3, and opening it shows an upload detail with the same
        // title.
        assertTrue(won.contains(string(R.string.done_status_3)));
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).performClick();
        host.waitFor(UploadDetailActivity.class);
        assertEquals(won.get(0), text(R.id.task_title_text));
    }

    @Test
    public void aBidDetailShowsTheBidAndAllItsImages() {
        startLoggedIn();
        click(R.id.done_tasks_imageview);
        shownList().getChildAt(0).performClick();
        host.waitFor(UploadDetailActivity.class);
        // The default login's first bid is for this task; the company name arrives later, hence
        // the wait.
        assertEquals("企业宣传画册印刷", text(R.id.task_title_text));
        waitUntil(() -> text(R.id.bid_company_text).contains("广州彩印有限公司"));
        assertEquals(string(R.string.bid_status_3), text(R.id.bid_status_tip));
        click(R.id.upload_show_all);
        host.waitFor(MaterialPicActivity.class);
        RecyclerView taskImages = view(R.id.material_task_recyclerview);
        RecyclerView bidImages = view(R.id.material_jinb_recyclerview);
        host.run(100);
        // The image screen lists the task's 2 images and the bid's 1 image in separate lists, and
        // a task image opens full screen.
        assertEquals(2, taskImages.getAdapter().getItemCount());
        assertEquals(1, bidImages.getAdapter().getItemCount());
        taskImages.getChildAt(0).performClick();
        host.waitFor(TaskImageActivity.class);
    }

    /**
     * Types the seven bid fields in the same order in which the form reports an empty one.
     */
    private void fillBid(String price, String days, String stock, String min, String company, String contact, String address) {
        type(R.id.mertial_total_price_edit, price);
        type(R.id.task_days_edit, days);
        type(R.id.stock_edit, stock);
        type(R.id.min_number_edit, min);
        type(R.id.company_edit, company);
        type(R.id.contact_edit, contact);
        type(R.id.address_edit, address);
    }

    /**
     * Clicks a photo slot in the bid grid, then a button of the dialog that opens; as the tests
     * show, positive leads to a gallery pick and negative to the camera. The short runs let the
     * dialog appear and the chosen action start.
     */
    private void chooseSlot(int slot, int which) {
        GridView grid = view(R.id.bid_images_gridview);
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        host.run(50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.run(50);
    }

    /** Opens the first task's detail, once loaded, and its bid screen. */
    private void openBid() {
        startLoggedIn();
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        // Waiting for the image grid makes sure the detail has loaded before bidding starts.
        waitUntil(() -> ((GridView) view(R.id.task_images_gridview)).getAdapter() != null);
        click(R.id.bidding_btn);
        host.waitFor(BidActivity.class);
    }

    @Test
    public void placeABidWithAGalleryPhotoAndACameraPhoto() throws Exception {
        openBid();
        chooseSlot(0, DialogInterface.BUTTON_POSITIVE);
        // The positive choice fired a pick intent, which is answered with the test photo.
        assertEquals(Intent.ACTION_PICK, host.external.intent.getAction());
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SignInJobsTest.photo())));
        // A capture cancelled in the camera leaves its slot empty.
        chooseSlot(2, DialogInterface.BUTTON_NEGATIVE);
        host.answerExternal(Activity.RESULT_CANCELED, null);
        // So does a picked file that is not an image.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // A text file that does not decode as an image.
        java.nio.file.Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        chooseSlot(3, DialogInterface.BUTTON_POSITIVE);
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        chooseSlot(1, DialogInterface.BUTTON_NEGATIVE);
        // The negative choice fired a capture intent, whose output uri is read from EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.external.intent.getAction());
        Uri output = host.external.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: a fresh photo is moved to the output path before the result comes
        // back with no data.
        SignInJobsTest.photo().renameTo(new File(output.getPath()));
        host.answerExternal(Activity.RESULT_OK, null);

        fillBid("42000", "35", "3000", "500", "广州塑料制品厂", "13800138000", "广州市白云区1号");
        click(R.id.bid_submit_btn);
        host.waitFor(TaskDetailActivity.class);
        // After a bid, the detail's bidding button turns disabled.
        waitUntil(() -> !((Button) view(R.id.bidding_btn)).isEnabled());

        click(R.id.f_left_ibtn);
        host.waitFor(MainActivity.class);
        click(R.id.done_tasks_imageview);
        // The new bid is listed first among the user's bids.
        waitUntil(() -> "注塑收纳箱开模生产".equals(title(rows(shownList()).get(0))));
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).performClick();
        host.waitFor(UploadDetailActivity.class);
        // Only the gallery and camera photos went up, so the bid shows 2 images.
        waitUntil(() -> ((GridView) view(R.id.bid_images_gridview)).getAdapter() != null
                && ((GridView) view(R.id.bid_images_gridview)).getAdapter().getCount() == 2);
    }

    @Test
    public void aBidPhotoUploadCommentsAndExchangeHistoryStayOpenWhenTheServiceIsGone() throws Exception {
        openBid();
        chooseSlot(0, DialogInterface.BUTTON_POSITIVE);
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SignInJobsTest.photo())));
        fillBid("42000", "35", "3000", "500", "广州塑料制品厂", "13800138000", "广州市白云区1号");
        // Stopping the service after the form is filled makes the photo upload the first request
        // to fail.
        server.stop();

        // The failed photo upload reaches onException, which closes the loading popup.
        click(R.id.bid_submit_btn);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof BidActivity);

        click(R.id.f_left_ibtn);
        host.waitFor(TaskDetailActivity.class);
        // The comments screen, and the exchange history below, must open and stay open for a
        // second with no service.
        click(R.id.discuss_layout);
        host.waitFor(CommentsActivity.class);
        host.run(1000);
        assertTrue(current() instanceof CommentsActivity);

        host.start(new Intent(RuntimeEnvironment.getApplication(), MallOdersActivity.class), -1);
        host.run(1000);
        assertTrue(current() instanceof MallOdersActivity);
    }

    @Test
    public void aBidShowsTheMessageOfTheFirstEmptyField() {
        startLoggedIn();
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        click(R.id.bidding_btn);
        host.waitFor(BidActivity.class);
        // full holds a valid value for each field in fillBid order; messages holds, at the same
        // index, the message expected when only that field is empty.
        String[] full = {"42000", "35", "3000", "500", "广州塑料制品厂", "13800138000", "广州市白云区1号"};
        int[] messages = {R.string.mertial_total_price_hint, R.string.days_hint, R.string.stock_hint,
                R.string.min_number_hint, R.string.company_hint, R.string.phone_error2, R.string.address_hint};
        for (int empty = 0; empty < full.length; empty++) {
            // A fresh copy each round leaves exactly one field blank: with empty = 1 the days
            // field is blank and days_hint is expected.
            String[] fields = full.clone();
            fields[empty] = "";
            fillBid(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]);
            click(R.id.bid_submit_btn);
            assertEquals(string(messages[empty]), toast());
            // A refused form never shows the loading dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(current() instanceof BidActivity);
    }

    @Test
    public void commentsListLoadMorePostAndReply() {
        startLoggedIn();
        shownList();
        // The search narrows the list to the one task whose comments are paged here.
        type(R.id.search_edittext, "礼品");
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        assertEquals("彩色礼品包装盒定制", text(R.id.bid_title_textview));
        click(R.id.discuss_layout);
        host.waitFor(CommentsActivity.class);
        shownList();
        // There are 10 comments at first, and 12 once the round-trip scroll has loaded page 2.
        assertEquals(10, itemCount());
        assertEquals(rows(view(R.id.recycler_view)), rowsAfterScrollingDownAndBack());
        waitUntil(() -> itemCount() == 12);

        // Sending nothing sets the comment_null error on the input.
        click(R.id.comment_send);
        assertEquals(string(R.string.comment_null), ((EditText) view(R.id.comment_send_text)).getError().toString());
        type(R.id.comment_send_text, "我们可以按期交货");
        click(R.id.comment_send);
        // After a send, the list is reloaded from page 1 with 10 rows and the new comment at the
        // top.
        waitUntil(() -> toast() != null && itemCount() == 10);
        assertTrue(rows(view(R.id.recycler_view)).get(0).contains("我们可以按期交货"));
        assertEquals("我们可以按期交货", ((android.widget.TextView) ((RecyclerView) view(R.id.recycler_view))
                .getChildAt(0).findViewById(R.id.comment_item_text)).getText().toString());

        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).performClick();
        host.run(100);
        // Tapping a comment puts a reply prefix with its author's name into the input.
        assertEquals(string(R.string.comment_reply) + "张经理:", text(R.id.comment_send_text));
    }

    /**
     * Builds a task by hand and opens its detail without the server list; returns whether the
     * bidding button is enabled for the given status, bided flag and time left.
     */
    private boolean biddingOpen(String status, String bided, String limittime) {
        Task task = new Task();
        task.taskId = "1005";
        task.taskTitle = "注塑收纳箱开模生产";
        task.taskStatus = status;
        task.bided = bided;
        task.limittime = limittime;
        task.taskEnvprotection = "0";
        task.isInterest = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class);
        intent.putExtra("task", task);
        host.start(intent, -1);
        host.run(300);
        return ((Button) view(R.id.bidding_btn)).isEnabled();
    }

    @Test
    public void biddingIsClosedUnlessTheTaskIsOpenNotBidAndTimeRemains() {
        // Bidding is open only with status "1", no bid yet and 3600 seconds left; another status,
        // a bid already made, zero time left or a null status each close it.
        assertTrue(biddingOpen("1", "0", "3600"));
        assertFalse(biddingOpen("2", "0", "3600"));
        assertFalse(biddingOpen("1", "1", "3600"));
        assertFalse(biddingOpen("1", "0", "0"));
        assertFalse(biddingOpen(null, "0", "3600"));
        // The last case, with a null status, also shows bidding_stoped on the button.
        assertEquals(string(R.string.bidding_stoped), text(R.id.bidding_btn));
    }

    @Test
    public void schedulingAgainReplacesThePendingPollAndARunDropsItsRecord() throws Exception {
        // Scheduling id 42 twice must leave a single pending poll: the first cancel finds it, and
        // the second finds nothing.
        TaskScheduler.scheduleTask(42);
        TaskScheduler.scheduleTask(42);
        assertTrue(TaskScheduler.cancelTask(42));
        assertFalse(TaskScheduler.cancelTask(42));
        TaskScheduler.scheduleTask(42);
        // After 3.5 seconds the poll has run and its record is gone, so cancel returns false.
        Thread.sleep(3500);
        assertFalse(TaskScheduler.cancelTask(42));
    }
}
