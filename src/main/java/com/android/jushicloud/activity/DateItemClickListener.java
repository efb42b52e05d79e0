package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped month string to the caller under "return" and closes the screen.
 */
class DateItemClickListener implements AdapterView.OnItemClickListener {

	final DateActivity activity;
	
	DateItemClickListener(DateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The cast fails if the list entry at this position is not a String.
		String time = (String) activity.months.get(position);
		Intent intent = new Intent();
		intent.putExtra("return", time);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
}
