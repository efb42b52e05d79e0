/*
 * Opens the goods detail screen for the row's item. The item's id is passed through a static field
 * on MallDetailActivity rather than an intent extra, and that field is set before startActivity so
 * the new screen finds it in place.
 */
package com.android.jushicloud.adapter;

import android.content.Intent;
import android.view.View;

import com.android.jushicloud.activity.MallDetailActivity;
import com.android.jushicloud.model.Goods;

class MallDetailClickListener implements View.OnClickListener {

	final MallAdapter adapter;
	final Goods item;

	MallDetailClickListener(MallAdapter adapter, Goods item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MallDetailActivity.class);
		MallDetailActivity.goodsId = item.id;
		adapter.context.startActivity(intent);
	}
}
