/*
 * Opens TaskImageActivity for one media item, passing its source URL in the extras under the key
 * imageUrl. A null source is put into the bundle as null. The adapter's context starts the
 * activity, so the adapter must have been built with one.
 */
package com.android.jushicloud.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.activity.TaskImageActivity;
import com.android.jushicloud.model.MediaInfo;

class MaterialClickListener implements View.OnClickListener {

	final MaterialAdapter adapter;
	final MediaInfo item;

	MaterialClickListener(MaterialAdapter adapter, MediaInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TaskImageActivity.class);
		Bundle bundle = new Bundle();  
		bundle.putString("imageUrl", item.source);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
