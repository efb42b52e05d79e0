/*
 * Forwards a dialog button click to ChangeAccountActivity.pickImage, ignoring the dialog and
 * which-button arguments.
 */
package com.android.jushicloud.activity;

import android.content.DialogInterface;

/**
 * Gallery button handler; it opens the image picker.
 */
class ChangeAccountGalleryListener implements DialogInterface.OnClickListener {

	final ChangeAccountActivity activity;
	
	ChangeAccountGalleryListener(ChangeAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickImage();
	}
	
}
