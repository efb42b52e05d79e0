package com.android.jushicloud.fragment;

import android.os.CountDownTimer;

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
		if (millisUntilFinished / 1000 > 1) {
			owner.sendCodeButton.setText("重发验证码(" + (millisUntilFinished / 1000) + ")");
		} else {
			owner.sendCodeButton.setText("重发验证码");
		}
	}
}
