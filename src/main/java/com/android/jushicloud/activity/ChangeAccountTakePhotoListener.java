/*
 * Forwards a dialog button click to ChangeAccountActivity.captureImage, ignoring the dialog and
 * which-button arguments.
 */
package com.android.jushicloud.activity;

import android.content.DialogInterface;

/**
 * Take-photo button handler; it starts the camera capture.
 */
class ChangeAccountTakePhotoListener implements DialogInterface.OnClickListener {

	final ChangeAccountActivity activity;
	
	ChangeAccountTakePhotoListener(ChangeAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.captureImage();
	}
}
