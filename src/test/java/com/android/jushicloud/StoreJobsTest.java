/*
 * Exercises the points store: the goods list and its paging, the exchange form with its checks and
 * its points limit, the exchange history, and the card grid. openStore and openExchange walk from
 * a logged-in task list through the account screen to the store and into one item's exchange form.
 * The tests then read row texts with rows(), compare rows before and after a scroll to check that
 * views are rebound, and wait for item counts to change as pages load.
 */
package com.android.jushicloud;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.jushicloud.activity.AccountActivity;
import com.android.jushicloud.activity.MallActivity;
import com.android.jushicloud.activity.MallCardActivity;
import com.android.jushicloud.activity.MallDetailActivity;
import com.android.jushicloud.activity.MallOdersActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class StoreJobsTest extends AppTestBase {

    /**
     * Follows the route a user would take, from the task list through the account screen to the
     * store row, and ends with the goods list from shownList().
     */
    private void openStore() {
        startLoggedIn();
        click(R.id.left_ibtn);
        host.waitFor(AccountActivity.class);
        click(R.id.account_rela_store);
        host.waitFor(MallActivity.class);
        shownList();
    }

    @Test
    public void goodsShowNamePeriodPointsAndLoadMore() {
        openStore();
        List<String> first = rows(view(R.id.recycler_view)).get(0);
        assertEquals("不锈钢保温杯", first.get(0));
        // The period cell joins end_time and both dates in one string, start date first.
        assertEquals(string(R.string.end_time) + "2024-01-01-2030-12-31", first.get(1));
        assertEquals("200" + string(R.string.integral), first.get(2));
        assertEquals(10, itemCount());
        // The rows read after scrolling down and back must equal the first read, so recycled item
        // views are rebound to their own goods.
        assertEquals(rows(view(R.id.recycler_view)), rowsAfterScrollingDownAndBack());
        ((RecyclerView) view(R.id.recycler_view)).scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page, which takes the list from 10 to 12
        // goods.
        waitUntil(() -> itemCount() == 12);
        // The next page adds to the list where it stands, not back at the first goods.
        assertNotEquals(first, rows(view(R.id.recycler_view)).get(0));
    }

    @Test
    public void loadMoreAnsweredWithAnErrorPageDropsTheFooterRow() {
        openStore();
        // With error pages on, the next page fails, and the footer row shown while loading must go
        // again, leaving the 10 goods.
        server.answerErrorPages(200);
        scrollToEnd();
        waitUntil(() -> itemCount() == 10);
    }

    /**
     * row is the index of a laid-out child, so it must be on screen; the form is ready once the
     * count field shows 1.
     */
    private void openExchange(int row) {
        openStore();
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(row).performClick();
        host.waitFor(MallDetailActivity.class);
        waitUntil(() -> !text(R.id.goods_detail_text).isEmpty());
        click(R.id.exchange_button);
        waitUntil(() -> "1".equals(text(R.id.num_edit)));
    }

    @Test
    public void exchangeGoodsSpendsPointsAndShowsInTheHistory() {
        openExchange(0);
        assertEquals("不锈钢保温杯", text(R.id.goods_title_text));
        // Plus raises the count to 2; at 200 points each, the total reads 400.
        click(R.id.mall_add_plus);
        assertEquals("400", text(R.id.total_text));
        type(R.id.reciever_edit, "张经理");
        type(R.id.phone_edit, PHONE);
        type(R.id.address_edit, "广州市天河区中山大道1号");
        // A valid order returns to the store list with the success toast.
        click(R.id.submit_order_button);
        host.waitFor(MallActivity.class);
        assertEquals(string(R.string.create_order_succeed), toast());

        // The receiver is prefilled from the last order; 100 points are left, too few for another.
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).performClick();
        host.waitFor(MallDetailActivity.class);
        waitUntil(() -> !text(R.id.goods_detail_text).isEmpty());
        click(R.id.exchange_button);
        waitUntil(() -> "1".equals(text(R.id.num_edit)));
        assertEquals("广州市天河区中山大道1号", text(R.id.address_edit));
        // One more item at 200 points, with only 100 left, is refused by the service; its message,
        // which names the 100 points, is shown as a toast while the form stays open.
        click(R.id.submit_order_button);
        waitUntil(() -> toast() != null && toast().equals(server.lastMessage()));
        assertTrue(toast().contains("100"));
        assertTrue(current() instanceof MallDetailActivity);

        // Two back presses are needed to get from the form back to the store list.
        click(R.id.f_left_ibtn);
        host.run(100);
        click(R.id.f_left_ibtn);
        host.waitFor(MallActivity.class);
        click(R.id.f_right_ibtn);
        host.waitFor(MallOdersActivity.class);
        List<String> order = rows(shownList()).get(0);
        assertEquals("不锈钢保温杯", order.get(0));
        // The top row of the history is the order just made: its goods, a count of 2 after the
        // exchange_number label, and 400 points spent.
        assertEquals(string(R.string.exchange_number) + "2", order.get(1));
        assertTrue(order.contains(string(R.string.wast_integral) + "400"));
    }

    @Test
    public void theExchangeFormReportsTheFirstWrongField() {
        openExchange(1);
        // An emptied count counts as 0: plus makes it 1, minus leaves it, submit reports it.
        type(R.id.num_edit, "");
        click(R.id.mall_add_plus);
        assertEquals("1", text(R.id.num_edit));
        type(R.id.num_edit, "");
        click(R.id.mall_add_num_min);
        assertEquals("", text(R.id.num_edit));
        // Submit checks the fields in a fixed order (count, address, phone, receiver) and reports
        // only the first wrong one.
        click(R.id.submit_order_button);
        assertEquals(string(R.string.number_null), toast());
        // A count of 0 is refused with the same message as an empty count.
        type(R.id.num_edit, "0");
        click(R.id.submit_order_button);
        assertEquals(string(R.string.number_null), toast());
        type(R.id.num_edit, "1");
        type(R.id.address_edit, "");
        click(R.id.submit_order_button);
        assertEquals(string(R.string.addr_null), toast());
        type(R.id.address_edit, "杭州市");
        type(R.id.phone_edit, "");
        click(R.id.submit_order_button);
        // An empty phone gets phone_error2, the wrong-format message.
        assertEquals(string(R.string.phone_error2), toast());
        type(R.id.phone_edit, PHONE);
        type(R.id.reciever_edit, "");
        click(R.id.submit_order_button);
        assertEquals(string(R.string.member_null), toast());
    }

    @Test
    public void theExchangeFormDoesNothingWithoutTheGoodsDetail() {
        openStore();
        // With the service stopped before the detail opens, the goods detail never loads.
        server.stop();
        ((RecyclerView) view(R.id.recycler_view)).getChildAt(0).performClick();
        host.waitFor(MallDetailActivity.class);
        host.run(500);
        click(R.id.exchange_button);
        type(R.id.num_edit, "1");
        click(R.id.mall_add_plus);
        // Without the detail, plus leaves the count at the typed value.
        assertEquals("1", text(R.id.num_edit));
        type(R.id.reciever_edit, "张经理");
        type(R.id.phone_edit, PHONE);
        type(R.id.address_edit, "广州市天河区中山大道1号");
        click(R.id.submit_order_button);
        // Submitting does nothing either, and the detail screen stays.
        assertTrue(current() instanceof MallDetailActivity);
    }

    @Test
    public void exchangeHistoryShowsOrdersAndLoadsMore() {
        openStore();
        click(R.id.f_right_ibtn);
        host.waitFor(MallOdersActivity.class);
        List<String> newest = rows(shownList()).get(0);
        // The newest exchange is listed first, with 450 points spent.
        assertEquals("话费充值卡50元", newest.get(0));
        assertTrue(newest.contains(string(R.string.wast_integral) + "450"));
        assertEquals(10, itemCount());
        // The scroll down and back also reaches the end, and the page that follows adds one order,
        // for 11 in all.
        assertEquals(rows(view(R.id.recycler_view)), rowsAfterScrollingDownAndBack());
        waitUntil(() -> itemCount() == 11);
    }

    @Test
    public void theCardGridShowsItsCardsInTwoColumns() {
        // The card screen is started directly, without a login or the store.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MallCardActivity.class), -1);
        RecyclerView cards = view(R.id.card_recycler_view);
        host.run(100);
        assertEquals(16, cards.getAdapter().getItemCount());
        // The grid lays out its 16 cards in two columns, and at least one card is laid out.
        assertEquals(2, ((GridLayoutManager) cards.getLayoutManager()).getSpanCount());
        assertTrue(cards.getChildCount() > 0);
    }
}
