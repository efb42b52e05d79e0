/*
 * Counts down on the load screen, showing the whole seconds left followed by an auto-skip label on
 * each tick, and calls autoLogin when time runs out.
 */
package com.android.jushicloud.activity;

import android.os.CountDownTimer;

import com.android.jushicloud.R;

class SkipCountDownTimer extends CountDownTimer {

	final LoadActivity activity;
	
	public SkipCountDownTimer(final LoadActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		cancel();
		activity.autoLogin();
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 4500 ms left shows as 4.
		activity.loadTimeText.setText(millisUntilFinished / 1000 + activity.getResources().getString(R.string.auto_skip));
	}
}
