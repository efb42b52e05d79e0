/*
 * Returns the tapped month to the calling screen under the "return" extra with RESULT_OK, then
 * closes the date screen.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DateItemClickListener implements AdapterView.OnItemClickListener {

	final DateActivity activity;
	
	DateItemClickListener(DateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes activity.months directly, so that list must be in the order in
		// which the rows are shown.
		String month = activity.months.get(position);
		Intent intent = new Intent();
		intent.putExtra("return", month);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
}
