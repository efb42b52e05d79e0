/*
 * Drives the countdown in a NewTaskAdapter row. Each tick writes the remaining time as zero-padded
 * HH:mm:ss into the TextView given by setTextView. When time runs out, that view is set to GONE
 * until a later bind resets its visibility. setTextView must come before start().
 */
package com.android.jushicloud.adapter;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

class NewTaskCountDownTimer extends CountDownTimer {

	private TextView textView;
	final NewTaskAdapter adapter;
	private long totalMillis;

	public NewTaskCountDownTimer(NewTaskAdapter adapter, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		this.adapter = adapter;
		this.totalMillis = millisInFuture;
	}

	// Formats the remaining time as HH:mm:ss
	private String formatTime(long timeMs) {

		// Part seconds are floored, so 59999 ms shows 00:00:59. Hours do not wrap at 24, so
		// 90061000 ms shows 25:01:01.
		long totalSeconds = timeMs / DateUtils.SECOND_IN_MILLIS;
		long hours = totalSeconds / (60 * 60);
		long minutes = (totalSeconds - (hours * 60 * 60 )) / 60;
		long seconds = totalSeconds - (hours * 60 * 60) - (minutes * 60);

		StringBuilder sb = new StringBuilder();
		sb.append(hours < 10 ?  "0" : "");
		sb.append(hours);
		sb.append(":");
		sb.append(minutes < 10 ?  "0" : "");
		sb.append(minutes);
		sb.append(":");
		sb.append(seconds < 10 ?  "0" : "");
		sb.append(seconds);
		return sb.toString();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onFinish() {
		textView.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setText(formatTime(millisUntilFinished));
	}

}
