/*
 * Handles a tap on an image slot in the bid grid. It records the tapped position on BidActivity,
 * then opens a bottom dialog offering the gallery or the camera. Both dialog button listeners keep
 * this object and reach the activity through its activity field.
 */
package com.android.jushicloud.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.android.jushicloud.R;

class BidImageItemClickListener implements AdapterView.OnItemClickListener {

	final BidActivity activity;
	
	BidImageItemClickListener(BidActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the dialog opens, so pickImage or captureImage can read which slot was
		// tapped.
		activity.currentIndex = position;
		AlertDialog alertDialog = new AlertDialog.Builder(activity).setPositiveButton(R.string.by_gallery, new GalleryDialogListener(this))
				.setNegativeButton(R.string.by_taking_photo, new TakePhotoDialogListener(this)).create();
		Window alertWindow = alertDialog.getWindow();
		alertWindow.setGravity(Gravity.BOTTOM);// 显示在底部
		alertWindow.setWindowAnimations(R.style.dialog_style); // 添加动画
		alertDialog.show();
	}
}
