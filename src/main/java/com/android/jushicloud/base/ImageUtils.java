package com.android.jushicloud.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Example: a 2000x1500 image with a 600x1024 request gives width ratio round(3.33) = 3 and
     * height ratio round(1.46) = 1, so the sample size is 3. Images within the request keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // set sample size with the maximum ratio
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Uri toFileUri(String path) {
        File file = new File(path);
        return Uri.fromFile(file);
    }

    /**
     * Returns null for a null uri, an unknown scheme, an empty query result or a missing data
     * column.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {

        String filePath = null;
        if (uri != null) {

            String scheme = uri.getScheme();
            // A uri without a scheme is treated as a plain path.
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

                Cursor cursor = context.getContentResolver().query(
                        uri,
                        new String[] {
                            MediaStore.Images.ImageColumns.DATA
                        }, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                    // Closed only after the value has been read, since the string comes from the
                    // cursor.
                    cursor.close();
                }
            }
        }

        return filePath;
    }

    /**
     * Names the file with the current time in milliseconds and returns that path even if writing
     * fails.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        String jpgName = System.currentTimeMillis() + ".jpg";
        String basePath = Environment.getExternalStorageDirectory() + "/jushi/";
        File dirFile = new File(basePath);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level.
            dirFile.mkdir();
        }
        File file = new File(basePath, jpgName);
        if (file.exists())
            file.delete();
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycles the caller's bitmap, so it must not be used after this call.
        bitmap.recycle();
        return basePath + jpgName;
    }

    /**
     * Lowers JPEG quality in steps of 10 until the encoded size is at most 100 KB, then decodes
     * the result.
     */
    private static Bitmap compressBitmapQuality(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;

        // The first pass encodes at quality 100 again. The size check divides whole kilobytes, so
        // anything under 101 KB stops the loop.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static Bitmap decodeScaledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this only fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);

        // Caps the decoded image at about 600 wide and 1024 high.
        options.inSampleSize = calculateInSampleSize(options, 600, 1024);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeThumbnail(String path) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Caps the thumbnail at about 200x200.
        options.inSampleSize = calculateInSampleSize(options, 200, 200);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeCompressedBitmap(String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Set the inJustDecodeBounds property to true so that the decoder will
        // not return a bitmap but just get the bounds instead.
        newOpts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, newOpts);
        // Set the inJustDecodeBounds property to false so that the bitmap can
        // be returned.
        newOpts.inJustDecodeBounds = false;

        int width = newOpts.outWidth;
        int height = newOpts.outHeight;

        // Set a maximum limit
        float maxHeight = 800f;
        float maxWidth = 480f;

        // Calculate the ratio of the width and the height
        float ratioWidth = 0;
        float ratioHeight = 0;

        // A square image matches neither branch and keeps a sample size of 1.
        if (width > height && width > maxWidth) {
            // If the width is greater than the height and the width is greater
            // than the maximum value
            ratioWidth = (float) newOpts.outWidth / maxWidth;
        } else if (width < height && height > maxHeight) {
            // If the height is greater than the width and the height is greater
            // than the maximum value
            ratioHeight = (float) newOpts.outHeight / maxHeight;
        }

        // Set the sampling rate
        newOpts.inSampleSize = 1;
        // Casting truncates the ratio. For example, 1920x1080 gives 1920 / 480 = 4.0, so the
        // sample size is 4, while 700x400 gives 1.46, which becomes 1.
        if (ratioWidth > 0) {
            newOpts.inSampleSize = (int) ratioWidth;
        }

        if (ratioHeight > 0) {
            newOpts.inSampleSize = (int) ratioHeight;
        }

        // Protects against a ratio below 1, which would truncate to 0.
        if (newOpts.inSampleSize <= 0) {
            newOpts.inSampleSize = 1;
        }

        // A missing file or one that is not an image decodes to null, which is returned as the
        // other decoders here return it.
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
        return bitmap == null ? null : compressBitmapQuality(bitmap);
    }

}
