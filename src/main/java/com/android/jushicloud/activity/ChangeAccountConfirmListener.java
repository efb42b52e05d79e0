package com.android.jushicloud.activity;

import android.content.DialogInterface;

/**
 * Confirm button handler; it starts the camera capture, not a plain confirmation.
 */
class ChangeAccountConfirmListener implements DialogInterface.OnClickListener {

	final ChangeAccountActivity activity;
	
	ChangeAccountConfirmListener(ChangeAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.captureImage();
	}
}
