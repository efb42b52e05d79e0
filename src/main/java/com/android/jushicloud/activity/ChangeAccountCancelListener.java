package com.android.jushicloud.activity;

import android.content.DialogInterface;

/**
 * Cancel button handler; it opens the image picker rather than just closing the dialog.
 */
class ChangeAccountCancelListener implements DialogInterface.OnClickListener {

	final ChangeAccountActivity activity;
	
	ChangeAccountCancelListener(ChangeAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickImage();
	}
	
}
