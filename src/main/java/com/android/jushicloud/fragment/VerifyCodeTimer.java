/*
 * Drives the resend button of CheckPhoneFragment: each tick relabels it with the seconds left, and
 * the end makes it clickable again.
 */
package com.android.jushicloud.fragment;

import android.os.CountDownTimer;

// Counts down the delay before the verification code can be resent.
class VerifyCodeTimer extends CountDownTimer {
	final CheckPhoneFragment fragment;

	public VerifyCodeTimer(CheckPhoneFragment checkPhoneFragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		fragment = checkPhoneFragment;
	}

	@Override
	public void onFinish() {
		cancel();
		fragment.resendBtn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// This is integer division: 5400 ms gives 5, shown in parentheses after the label, while
		// 1999 ms gives 1, which is not above 1, so the label shows without a count.
		if (millisUntilFinished / 1000L > 1L)
			fragment.resendBtn.setText(
					(new StringBuilder("\u91CD\u53D1\u9A8C\u8BC1\u7801("))
							.append(millisUntilFinished / 1000L).append(")")
							.toString());
		else
			fragment.resendBtn.setText(
					"\u91CD\u53D1\u9A8C\u8BC1\u7801");
	}
}
