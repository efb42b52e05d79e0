/*
 * Counts down a bidding deadline for one TaskListAdapter row. Each tick writes the remaining time
 * into a TextView as zero-padded hours, minutes and seconds, and the view is hidden when the time
 * runs out. setTextView must be called before start(), because onTick and onFinish write to that
 * view without checking it.
 */
package com.android.jushicloud.adapter;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

class BiddingCountDownTimer extends CountDownTimer {

	private TextView textView;
	final TaskListAdapter adapter;
	private long totalMillis;

	public BiddingCountDownTimer(TaskListAdapter adapter, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		this.adapter = adapter;
		this.totalMillis = millisInFuture;
	}

	// Formats the remaining time as HH:mm:ss
	private String formatTime(long timeMs) {

		// Integer division drops part seconds. For example, 3725400 ms gives 3725 s, which is 1
		// hour, 2 minutes and 5 seconds, shown as 01:02:05. Hours are not capped, so 100 hours or
		// more prints three or more hour digits.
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
		// The view is hidden rather than set to zero; the next bind of the row shows it again.
		textView.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setText(formatTime(millisUntilFinished));
	}

}
