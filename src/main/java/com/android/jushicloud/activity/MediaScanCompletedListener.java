/*
 * Runs when the media scanner finishes indexing a file from the image crop screen: it logs the
 * scanned path and uri, then closes the crop activity.
 */
package com.android.jushicloud.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.android.jushicloud.log.Logger;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final ImageCropActivity activity;
	
	MediaScanCompletedListener(ImageCropActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		Logger.debug("ImageCropActivity", "ExternalStorage----> Scanned " + path + ":");
		Logger.debug("ImageCropActivity", "ExternalStorage----> uri=" + uri);
		// The crop screen is closed only here, after the scan has reported completion.
		activity.activity.finish();
	}	
}
