/*
 * Drives the resend-code button of a VerifyPhoneFragment: each tick shows the whole seconds left,
 * and the finish makes the button clickable again.
 */
package com.android.jushicloud.fragment;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

class CodeCountDownTimer extends CountDownTimer {
	public CodeCountDownTimer(VerifyPhoneFragment owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	final VerifyPhoneFragment owner;

	@Override
	public void onFinish() {
		cancel();
		owner.sendCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division means 59900 ms shows 59, while anything under 2000 ms shows the plain
		// label.
		if (millisUntilFinished / DateUtils.SECOND_IN_MILLIS > 1) {
			owner.sendCodeButton.setText("重发验证码(" + (millisUntilFinished / DateUtils.SECOND_IN_MILLIS) + ")");
		} else {
			owner.sendCodeButton.setText("重发验证码");
		}
	}
}
