package com.android.jushicloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.android.jushicloud.activity.BidActivity;
import com.android.jushicloud.activity.CommentsActivity;
import com.android.jushicloud.activity.MallOdersActivity;
import com.android.jushicloud.activity.TaskDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

public class LostConnectionTest extends AppTestBase {

    @Test
    public void aBidPhotoUploadCommentsAndExchangeHistoryStayOpenWhenTheServiceIsGone() throws Exception {
        startLoggedIn();
        shownList().getChildAt(0).performClick();
        host.waitFor(TaskDetailActivity.class);
        waitUntil(() -> ((GridView) view(R.id.task_images_gridview)).getAdapter() != null);
        click(R.id.bidding_btn);
        host.waitFor(BidActivity.class);
        GridView grid = view(R.id.bid_images_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(50);
        host.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SignInJobsTest.photo())));
        type(R.id.mertial_total_price_edit, "42000");
        type(R.id.task_days_edit, "35");
        type(R.id.stock_edit, "3000");
        type(R.id.min_number_edit, "500");
        type(R.id.company_edit, "广州塑料制品厂");
        type(R.id.contact_edit, "13800138000");
        type(R.id.address_edit, "广州市白云区1号");
        server.stop();

        // The failed photo upload reaches onException, which closes the loading popup.
        click(R.id.bid_submit_btn);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(current() instanceof BidActivity);

        click(R.id.f_left_ibtn);
        host.waitFor(TaskDetailActivity.class);
        click(R.id.discuss_layout);
        host.waitFor(CommentsActivity.class);
        host.run(1000);
        assertTrue(current() instanceof CommentsActivity);

        host.start(new Intent(RuntimeEnvironment.getApplication(), MallOdersActivity.class), -1);
        host.run(1000);
        assertTrue(current() instanceof MallOdersActivity);
    }
}
