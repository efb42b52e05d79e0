package com.android.jushicloud;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands in for the device's media scanner, which Robolectric only records: each scanned file is
 * reported back as done, as the device would.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {

    /**
     * Robolectric has no media provider, which a camera intent's file:// output goes through to
     * become a content uri: here the file's own uri comes back, so the output stays that file.
     */
    @Implements(MediaStore.class)
    public static class MediaStoreShadow {

        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        // When the callback is null, nothing is reported.
        if (callback != null) {
            // Each path is reported once, in the given order, before scanFile returns rather than
            // later.
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
