/*
 * Back button listener for the date screen; it finishes the activity held in DateActivity's
 * activity field.
 */
package com.android.jushicloud.activity;

import android.view.View;

class DateBackClickListener implements View.OnClickListener {
	
	final DateActivity activity;
	
	DateBackClickListener(DateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.activity.finish();
	}
	
}
