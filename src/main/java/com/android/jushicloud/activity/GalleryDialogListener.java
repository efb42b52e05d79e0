/*
 * Gallery button of the bid image dialog. It reaches BidActivity through the item listener that
 * built the dialog and calls pickImage.
 */
package com.android.jushicloud.activity;

import android.content.DialogInterface;

class GalleryDialogListener implements DialogInterface.OnClickListener {

	final BidImageItemClickListener listener;
	
	GalleryDialogListener(BidImageItemClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.pickImage();
	}
	
}
