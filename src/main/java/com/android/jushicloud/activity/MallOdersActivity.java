/*
 * Lists the user's exchange records in a paged RecyclerView built on a base refresh activity, with
 * pull-to-refresh off and scroll-driven loading on. initData wires the title bar and fetches page
 * 1 under the api name "getOrderHistory". Each loadMore shows a footer, advances pageIndex and
 * fetches under "loadOrderHistory". onJson tells the two apart by that name: the first replaces
 * the list and builds a new adapter, while later pages are appended. canLoadMore is set back to
 * true after every later-page reply, error or failure, which lets the next scroll ask for another
 * page.
 */
package com.android.jushicloud.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.OrderAdapter;
import com.android.jushicloud.base.BaseRefreshActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.model.OrderItem;
import com.android.jushicloud.request.IntegralRequests;

import java.util.ArrayList;

public class MallOdersActivity extends BaseRefreshActivity {

	private TextView titleView;
	private Button rightButton;
	private TextView backView;
	private ArrayList<OrderItem> orders = new ArrayList<OrderItem>();
	/**
	 * Page number sent with each request; it starts at 1 and grows by one per loadMore, e.g. three
	 * loadMore calls request pages 2, 3 and 4.
	 */
	private int pageIndex = 1;

	@Override
	public void showLoading() {
	}

	@Override
	public void onFailure() {
		((OrderAdapter)adapter).hideFooter();
		canLoadMore = true;
	}

	@Override
	public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
		// The argument is ignored; each call builds a fresh adapter over the current orders list,
		// which is how the first-page reply gets shown.
		this.adapter = new OrderAdapter(orders, this);
		recyclerView.setAdapter(this.adapter);
	}

	@Override
	public void onResult(String api, Object result) {
	}

	@Override
	public void onException(Exception e) {
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mall_orders;
	}

	@Override
	protected void initViews() {
		scrollListenerEnabled = true;
		swipeRefreshEnabled = false;
	}

	@Override
	public void initData() {

		backView = (TextView) findViewById(R.id.f_left_ibtn);
		titleView = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		titleView.setText(R.string.exchange_record);
		backView.setText(R.string.integral_store);
		rightButton.setVisibility(View.GONE);
		backView.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		loadFirstPage();
	}

	public void loadFirstPage() {
		pageIndex = 1;
		new IntegralRequests().loadOrderHistory(this, "getOrderHistory",
				pageIndex);
	}

	@Override
	public void onRefreshData() {
	}

	@Override
	public void loadMore() {
		((OrderAdapter)adapter).showFooter();
		pageIndex += 1;
		new IntegralRequests().loadOrderHistory(this, "loadOrderHistory",
				pageIndex);
	}

	@Override
	public void onJson(String api, Object result) {
		JSONObject json = JSON.parseObject((String)result);
		String error = json.get("error").toString();
		if (error.equals("0")) {
			if (api.equals("getOrderHistory")) {
				JSONArray rows = json.getJSONArray("rows");
				// Replaces the list object itself, so setAdapter has to follow to hand the new
				// list to a new adapter.
				orders = JsonParser.parseOrderItems(rows);
				setAdapter(adapter);
			} else if (api.equals("loadOrderHistory")) {
				JSONArray rows = json.getJSONArray("rows");
				// Appends to the list the adapter already holds, then passes it through setOrders
				// as well.
				orders.addAll(JsonParser.parseOrderItems(rows));
				((OrderAdapter)adapter).setOrders(orders);
				((OrderAdapter)adapter).hideFooter();
				canLoadMore = true;
			}
		} else {
			((OrderAdapter)adapter).hideFooter();
			canLoadMore=true;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.f_left_ibtn :
				activity.finish();
				break;
			default :
				break;
		}
	}

}
