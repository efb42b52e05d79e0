/*
 * Lets the user pick a region of a shown image and saves that region as a new file on external
 * storage. PhotoCropView reports the chosen rectangle through onCropRectChanged. Pressing save
 * runs a pipeline: screenshot the window, cut out the rectangle, convert to RGB_565 and write it
 * under a jushi folder. The path goes back to the caller as the cropImagePath result extra, and
 * the file is handed to the media scanner. Each pipeline step recycles the bitmap it receives, so
 * a bitmap must not be used after it is passed on.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.ImageUtils;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.view.CropLocationListener;
import com.android.jushicloud.view.PhotoCropView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCropActivity extends CallbackAnalyticsActivity implements CropLocationListener {

    Activity activity;
    private PhotoCropView cropView;
    private Button rightButton;
    private TextView titleText, leftText;
    private ImageView sourceImage;
    /**
     * Crop rectangle in screen pixels, as last reported by the crop view; all four values stay 0
     * until the first callback.
     */
    private int cropLeft, cropTop, cropRight, cropBottom;
    private float titleHeight;
    private String sourcePath, savedPath;
    private File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.f_photo_crop);
        initViews();
    }

    private void initViews() {
        leftText = (TextView) findViewById(R.id.f_left_ibtn);
        titleText = (TextView) findViewById(R.id.f_title_text);
        rightButton = (Button) findViewById(R.id.f_right_ibtn);
        sourceImage = (ImageView) findViewById(R.id.photo_crop_src);
        cropView = (PhotoCropView) findViewById(R.id.photo_crop);
        cropView.setLocationListener(this);
        titleText.setText(R.string.image_crop);
        leftText.setText(R.string.f_back);
        rightButton.setText(R.string.save);
        rightButton.setBackgroundColor(getResources().getColor(R.color.contents_text));
        leftText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleHeight = getResources().getDimension(R.dimen.f_base_title_height);
        // The caller must supply the source path under the extra key iamgePath; getExtras returns
        // null when the intent has no extras, and this line would then throw.
        sourcePath = getIntent().getExtras().getString("iamgePath");
        sourceImage.setImageBitmap(ImageUtils.decodeScaledBitmap(sourcePath));
    }


    // Captures the window content below the status bar
    private Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap screenshot = decorView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height. For example, 60
        // px on a 1080x1920 display gives a 1080x1860 bitmap taken from y = 60.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap contentBitmap = Bitmap.createBitmap(screenshot, 0, statusBarHeight, width, height - statusBarHeight);
        decorView.destroyDrawingCache();
        screenshot.recycle();
        return contentBitmap;
    }


    private Bitmap cropBitmap(Bitmap bitmap) {
        // Bitmap.createBitmap rejects a zero or negative size, so a rectangle with right > left
        // and bottom > top must have been reported first. Example: left 100, top 50, right 400,
        // bottom 350 with a 48 px title bar cuts a 300x300 region starting at (100, 98).
        int width = cropRight - cropLeft;
        int height = cropBottom - cropTop;
        // the crop rectangle is relative to the area below the title bar
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropLeft, cropTop + (int) titleHeight, width, height);
        bitmap.recycle();
        return cropped;
    }

    private void saveBitmap(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), "jushi");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Naming the file by the current time in milliseconds gives each save its own file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "/jushi/" + fileName);
        savedPath = Environment.getExternalStorageDirectory() + "/jushi/" + fileName;
        // outputFile and savedPath are set before anything is written, and scanImage and the
        // result intent read them afterwards.
        outputFile = file;
        try {
            file.createNewFile();
        } catch (IOException ex) {
            Logger.info("ImageCropActivity", "在保存图片时出错：" + ex.toString());
        }
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the stream cannot be opened, nothing is written and the method returns before
            // compressing.
            return;
        }
        Bitmap rgbBitmap = copyToRgb565(bitmap);
        rgbBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap copyToRgb565(Bitmap bitmap) {
        // Drawing onto a new RGB_565 canvas drops the alpha channel and uses half the memory per
        // pixel of ARGB_8888; dithering softens the banding caused by the reduced colour depth.
        Bitmap rgbBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rgbBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();
        return rgbBitmap;
    }

    @Override
    public void onJson(String code, Object result) {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onResult(String code, Object result) {
    }

    @Override
    public void onError(String result) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sourceImage.setImageBitmap(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_left_ibtn:
                activity.finish();
                break;
            case R.id.f_right_ibtn:
                // The screenshot is taken while the source image is still displayed, and the image
                // is cleared only afterwards, so it appears in the capture.
                saveBitmap(cropBitmap(captureScreen(this)));
                scanImage();
                sourceImage.setImageBitmap(null);
                Intent intent = new Intent();
                intent.putExtra("cropImagePath", savedPath);
                // The result is set but the activity stays open; the caller receives it once the
                // activity finishes.
                setResult(RESULT_OK, intent);
                break;
        }
    }

    void scanImage() {
        String[] paths = new String[]{outputFile.toString()};
        // Null MIME types let the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(this, paths, null, new MediaScanCompletedListener(this));
    }

    @Override
    public void onCropRectChanged(int left, int top, int right, int bottom) {
        // The crop view calls this on every change, and only the latest rectangle is kept.
        cropLeft = left;
        cropTop = top;
        cropRight = right;
        cropBottom = bottom;

    }

}
