/*
 * Camera button of the bid image dialog. It reaches BidActivity through the item listener that
 * built the dialog and calls captureImage.
 */
package com.android.jushicloud.activity;

import android.content.DialogInterface;

class TakePhotoDialogListener implements DialogInterface.OnClickListener {

	final BidImageItemClickListener listener;
	
	TakePhotoDialogListener(BidImageItemClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.captureImage();
	}
}
