/*
 * Tracks loading of the start page image in LoadActivity. When the final image arrives, it starts
 * the skip countdown. On failure, it shows a toast, stops the countdown, clears the image, opens
 * LoginActivity and finishes the load screen. Intermediate images are only logged.
 */
package com.android.jushicloud.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.Toast;

import com.android.jushicloud.R;
import com.android.jushicloud.log.Logger;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class LoadImageListener extends BaseControllerListener<ImageInfo> {

	final LoadActivity activity;
	
	LoadImageListener(LoadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
		Logger.error("LoadActivity", "Intermediate image received");
	}
	
	@Override
	public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animation) {
		// A null imageInfo leaves the countdown unstarted.
		if (imageInfo != null) {
			Logger.error("LoadActivity", "loading page image complete");
			activity.countDownTimer.start();
		}
	}
	
	@Override
	public void onFailure(String id, Throwable throwable) {
		FLog.e(getClass(), throwable, "Error loading %s", id);
		Toast.makeText(activity.activity, R.string.load_image_fail, Toast.LENGTH_SHORT).show();
		// Cancelled before leaving, so a running countdown does not finish after the screen has
		// moved on to login.
		activity.countDownTimer.cancel();
		activity.imageView.setImageURI((Uri) null);
		activity.activity.startActivity(new Intent(activity.activity, LoginActivity.class));
		activity.activity.finish();
	}
}
