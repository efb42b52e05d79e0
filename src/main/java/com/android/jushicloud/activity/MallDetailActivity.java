/*
 * Shows one goods item in a screen holding two fragments, tagged "detail" and "exchange", with
 * only one of them visible at a time. On creation it shows the detail fragment, hides the exchange
 * one and requests the goods by the static goodsId, so that id has to be set before the activity
 * starts. Callers switch views through the two public show methods, and the detail reply comes
 * back through onJson.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.R;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.model.Goods;
import com.android.jushicloud.request.IntegralRequests;

public final class MallDetailActivity extends CallbackAnalyticsActivity {

	private Activity activity;

	private FragmentManager fragmentManager;
	private Fragment detailFragment;
	private Fragment exchangeFragment;

	/**
	 * Static, so every instance shares it; loadGoodsDetail reads it when sending the request.
	 */
	public static String goodsId;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default :
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.f_mall_detail);
		loadGoodsDetail();
	}

	private void loadGoodsDetail() {
		fragmentManager = getFragmentManager();
		// Both fragments are looked up by tag in the inflated layout, not created here.
		detailFragment = fragmentManager.findFragmentByTag("detail");
		exchangeFragment = fragmentManager.findFragmentByTag("exchange");
		fragmentManager.beginTransaction().hide(exchangeFragment)
				.show(detailFragment).commit();
		new IntegralRequests().loadGoodsDetail(this, goodsId);

	}

	public void showDetailFragment() {
		fragmentManager.beginTransaction().hide(exchangeFragment)
				.show(detailFragment).commit();
	}

	public void showExchangeFragment() {
		// Added to the back stack, so pressing back undoes this transaction and the detail
		// fragment shows again.
		fragmentManager.beginTransaction().hide(detailFragment)
				.show(exchangeFragment).addToBackStack("show address").commit();
	}

	@Override
	protected void onDestroy() {
		detailFragment = null;
		exchangeFragment = null;
		super.onDestroy();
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
	public void onFailure() {
	}

	@Override
	public void onJson(String api, Object result) {
		if (api.equals("getGoodsDetail")) {
			Goods goods = (Goods) result;
			Uri.parse(goods.thumb);
		}
	}

}
