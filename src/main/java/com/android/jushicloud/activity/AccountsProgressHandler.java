/*
 * Shows accounts progress as text: each message's what value is written with a percent sign, so a
 * message with what 40 displays "40%".
 */
package com.android.jushicloud.activity;

import android.os.Handler;
import android.os.Message;

class AccountsProgressHandler extends Handler {

	final AccountsActivity activity;

	AccountsProgressHandler(AccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.moreThanText.setText(msg.what + "%");
	}
	
}
