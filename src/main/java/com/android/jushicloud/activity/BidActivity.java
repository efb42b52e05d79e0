/*
 * Collects a bid for a task: up to four photos picked from the gallery or taken with the camera,
 * plus price, days, stock, minimum quantity, company, contact and address. Picked or captured
 * images reach the grid through onActivityResult, which fills the slot held in currentIndex.
 * Submitting shows a loading dialog and uploads pending photos one at a time. uploadPendingImages
 * starts one upload, and each successful reply in onJson stores the returned id on that image and
 * calls it again. When none remain, submitBid sends the bid with the comma-joined ids.
 */
package com.android.jushicloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.ImageGridAdapter;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.ImageUtils;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.model.MediaInfo;
import com.android.jushicloud.request.BidPhotoRequest;
import com.android.jushicloud.request.BidRequests;

import java.io.File;
import java.util.ArrayList;

/**
 * 投标
 *
 */
public class BidActivity extends CallbackAnalyticsActivity {
    private TextView leftButton, titleText, allImagesText;
    private Button rightButton;
    private GridView imagesGrid;
    private EditText totalPriceEdit, daysEdit, stockEdit, minNumberEdit, companyEdit, contactEdit, addressEdit;
    private EditText remarkEdit;
    private Button submitButton;
    private String taskId;
    private TextView stockUnitText, minNumberUnitText;
    /**
     * Grid slots shown by imageAdapter. initViews fills them with four placeholders whose uri is
     * null. A slot is waiting for upload while its uri is set and its tag is empty.
     */
    private ArrayList<MediaInfo> images = new ArrayList<MediaInfo>();
    private ImageGridAdapter imageAdapter;
    /**
     * File the camera is asked to write. captureImage sets it and setCapturedImage reads it when
     * request code 2 returns.
     */
    private String photoPath;

    /**
     * Opens a gallery chooser for any image type. The result arrives in onActivityResult as
     * request code 1 and fills slot currentIndex.
     */
    protected void pickImage() {
        Intent picker = new Intent(Intent.ACTION_PICK);
        picker.setType("image/*");
        startActivityForResult(picker, 1);
    }

    /**
     * Stores the server's id on the image that uploadPendingImages marked as selected, and clears
     * the mark so the next scan skips it. Only the first selected image is changed, and just one
     * is marked at a time because the upload loop stops after marking one.
     */
    private void setPendingImageId(String imageId) {
        for (MediaInfo image: images) {
            if (image.selected) {
                int index = images.indexOf(image);
                image.tag = imageId;
                image.selected = false;
                images.set(index, image);
                break;
            }
        }
    }

    /**
     * Starts the upload of the first image that has a picture but no id yet and returns false, or
     * returns true when none is left. Example: photos sit in slots 0 and 2. The first call uploads
     * slot 0, and its reply sets the id and calls again to upload slot 2. The third call returns
     * true, so the bid is sent. Placeholders are skipped because their uri is null.
     */
    private boolean uploadPendingImages() {
        boolean allUploaded = true;
        for (MediaInfo image: images) {
            if (image.tag.equals("") && image.uri != null) {
                // Marks which image the next "biduploadimage" reply belongs to; setPendingImageId
                // looks for this flag.
                image.selected = true;
                // title holds the path of the compressed copy saved when the image was set, and
                // the text after the last slash is passed as the file name.
                String filePath = image.title;
                BidPhotoRequest imgRequest = new BidPhotoRequest();
                imgRequest.uploadImage(this, filePath, filePath.substring(filePath.lastIndexOf("/") + 1));
                allUploaded = false;
                // Only one upload runs at a time; the reply handler in onJson continues the chain.
                break;
            }
        }
        return allUploaded;
    }

    /**
     * Builds the comma-separated list of server ids and skips images whose tag is null or empty.
     * Example: tags "12", "" and "34" give "12,34". With no uploaded images the result is an empty
     * string.
     */
    private String joinImageIds() {
        String imageIds = "";
        for (MediaInfo image: images) {
            if (image.tag != null && !image.tag.equals("")) {
                if (!imageIds.equals("")) {
                    imageIds += ",";
                }
                imageIds += image.tag;
            }
        }
        return imageIds;
    }

    /**
     * Fields are checked in on-screen order and only the first empty one is reported. Remark is
     * optional. If one is empty, the loading dialog shown by onClick closes with its message.
     */
    private void submitBid() {
        String totalPrice = totalPriceEdit.getText().toString();
        String days = daysEdit.getText().toString();
        String stock = stockEdit.getText().toString();
        String minNumber = minNumberEdit.getText().toString();
        String company = companyEdit.getText().toString();
        String contactInfo = contactEdit.getText().toString();
        String address = addressEdit.getText().toString();
        String remark = remarkEdit.getText().toString();
        if (totalPrice.equals("")) {
            Toast.makeText(this, R.string.mertial_total_price_hint, Toast.LENGTH_SHORT).show();
        } else if (days.equals("")) {
            Toast.makeText(this, R.string.days_hint, Toast.LENGTH_SHORT).show();
        } else if (stock.equals("")) {
            Toast.makeText(this, R.string.stock_hint, Toast.LENGTH_SHORT).show();
        } else if (minNumber.equals("")) {
            Toast.makeText(this, R.string.min_number_hint, Toast.LENGTH_SHORT).show();
        } else if (company.equals("")) {
            Toast.makeText(this, R.string.company_hint, Toast.LENGTH_SHORT).show();
        } else if (contactInfo.equals("")) {
            Toast.makeText(this, R.string.phone_error2, Toast.LENGTH_SHORT).show();
        } else if (address.equals("")) {
            Toast.makeText(this, R.string.address_hint, Toast.LENGTH_SHORT).show();
        } else {
            // Every required field is filled, so the bid is sent and company, phone and address
            // are saved for initViews to prefill next time. Returning here skips the cancel below,
            // which leaves the loading dialog open until the "bid" reply arrives in onJson.
            String imageIds = joinImageIds();
            BidRequests request = new BidRequests();
            request.createBid(this, totalPrice, stock, minNumber, days, company, contactInfo, address, taskId, imageIds, remark);
            PrefsStore.putString("useraddr", address);
            PrefsStore.putString("userphone", contactInfo);
            PrefsStore.putString("usercompany", company);
            return;
        }
        LoadingDialog.cancel();
    }

    /**
     * Grid slot that the next picked or captured image will fill. It is set by
     * BidImageItemClickListener before pickImage or captureImage runs.
     */
    int currentIndex = 0;

    /**
     * A null intent, as when picking is cancelled, or a pick that does not decode as an image
     * leaves the slot unchanged.
     */
    private void setImageFromIntent(Intent data) {
        String filePath;
        String savedPath;
        if (data != null) {
            Uri selectedUri = data.getData();
            filePath = ImageUtils.getFilePathFromUri(this, selectedUri);

            // The picked file is decoded in compressed form and saved as a new file. The uri keeps
            // the original pick, and title points at the saved copy that is later uploaded.
            Bitmap bitmap = ImageUtils.decodeCompressedBitmap(filePath);
            if (bitmap == null) {
                return;
            }
            savedPath = ImageUtils.saveBitmapToFile(bitmap);
            MediaInfo image = new MediaInfo();
            image.uri = selectedUri;
            image.title = savedPath;
            setImage(image);
        }
    }

    /**
     * Replaces slot currentIndex with the new image and redraws the grid. An image without a uri
     * is ignored, so the old slot content stays.
     */
    private void setImage(MediaInfo image) {
        if (image.uri != null) {
            images.set(currentIndex, image);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs for request code 2 only when the camera reports a photo taken; a cancelled capture
     * never wrote the file at photoPath.
     */
    private void setCapturedImage() {
        Bitmap bitmap = ImageUtils.decodeCompressedBitmap(photoPath);
        String savedPath = ImageUtils.saveBitmapToFile(bitmap);
        // The uri marks the slot as filled, and title again points at the saved compressed copy,
        // which is the file that gets uploaded.
        Uri photoUri = ImageUtils.toFileUri(photoPath);
        MediaInfo image = new MediaInfo();
        image.uri = photoUri;
        image.title = savedPath;
        setImage(image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // No resultCode check here; a cancelled pick is caught by the null-intent test in
                // setImageFromIntent.
                setImageFromIntent(data);
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    setCapturedImage();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_left_ibtn:
                finish();
                break;
            // The header button is hidden in initViews, but a click on it would start the same
            // submit flow as the bottom button.
            case R.id.f_right_ibtn:
            case R.id.bid_submit_btn:
                // The dialog stays up through the image uploads and the bid request. It is closed
                // by submitBid on a validation miss, or by onJson, onError, onException or
                // onFailure.
                LoadingDialog.show(this, getResources().getString(R.string.uploading));
                // If some image still needs uploading, submitBid runs later from onJson once the
                // last upload succeeds.
                boolean allUploaded = uploadPendingImages();
                if (allUploaded) {
                    submitBid();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid);

        initViews();
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.f_left_ibtn);
        titleText = (TextView) findViewById(R.id.f_title_text);
        rightButton = (Button) findViewById(R.id.f_right_ibtn);
        leftButton.setText(R.string.bid_detail);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        allImagesText = (TextView) findViewById(R.id.all_images_textview);
        imagesGrid = (GridView) findViewById(R.id.bid_images_gridview);
        totalPriceEdit = (EditText) findViewById(R.id.mertial_total_price_edit);
        daysEdit = (EditText) findViewById(R.id.task_days_edit);
        stockEdit = (EditText) findViewById(R.id.stock_edit);
        minNumberEdit = (EditText) findViewById(R.id.min_number_edit);
        companyEdit = (EditText) findViewById(R.id.company_edit);
        contactEdit = (EditText) findViewById(R.id.contact_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        stockUnitText = (TextView) findViewById(R.id.stoke_unit_text);
        minNumberUnitText = (TextView) findViewById(R.id.min_number_unit_text);
        submitButton = (Button) findViewById(R.id.bid_submit_btn);

        // A single placeholder instance fills all four grid slots. setImage replaces a slot with a
        // new MediaInfo rather than editing the shared one.
        MediaInfo emptySlot = new MediaInfo();
        emptySlot.uri = null;
        images.add(emptySlot);
        images.add(emptySlot);
        images.add(emptySlot);
        images.add(emptySlot);
        // Prefills the fields with the values submitBid saved after the last sent bid, or with
        // empty text.
        companyEdit.setText(PrefsStore.getString("usercompany", ""));
        contactEdit.setText(PrefsStore.getString("userphone", ""));
        addressEdit.setText(PrefsStore.getString("useraddr", ""));

        // The launching intent must carry extras with task_id, which is sent with the bid, and
        // bid_unit, which is shown beside the stock and minimum quantity fields.
        Bundle bundle = getIntent().getExtras();
        taskId = bundle.getString("task_id");
        String bidUnit = bundle.getString("bid_unit");
        stockUnitText.setText(bidUnit);
        minNumberUnitText.setText(bidUnit);
        rightButton.setText(R.string.status_5);
        titleText.setText(R.string.task_bidding);

        imageAdapter = new ImageGridAdapter(this, images);
        imagesGrid.setAdapter(imageAdapter);
        imagesGrid.setOnItemClickListener(new BidImageItemClickListener(this));

        submitButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    protected void captureImage() {
        String photoDir = Environment.getExternalStorageDirectory() + "/jushi/";
        File bitmapDir = new File(photoDir);
        // mkdir creates only this last folder, directly under the external storage root.
        if (!bitmapDir.exists()) {
            bitmapDir.mkdir();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // Naming the file by the current milliseconds gives each capture its own file.
                String fileName = "" + System.currentTimeMillis() + ".jpg";
                File photo = new File(photoDir, fileName);
                // Saved before the camera starts so setCapturedImage can find the photo when
                // request code 2 returns.
                photoPath = photoDir + fileName;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 2);
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.msg_nosdcard,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResult(String url, Object obj) {

    }

    @Override
    public void onError(String message) {
        LoadingDialog.cancel();
    }

    @Override
    public void onException(Exception e) {
        LoadingDialog.cancel();
    }

    @Override
    public void onJson(String url, Object obj) {
        // Reply to one image upload. An error value of "0" means success, and image_id is the new
        // id. Any other value stops the chain and closes the dialog.
        if (url.equals("biduploadimage")) {
            JSONObject json = JSON.parseObject((String) obj);
            if (json.get("error").toString().equals("0")) {
                String id = json.get("image_id").toString();
                setPendingImageId(id);
                boolean allUploaded = uploadPendingImages();
                if (allUploaded) {
                    submitBid();
                }
            } else {
                LoadingDialog.cancel();
            }
        } else if (url.equals("bid")) {
            JSONObject json = JSON.parseObject((String) obj);
            if (json.get("error").toString().equals("0")) {
                LoadingDialog.hide();
                finish();
            } else {
                LoadingDialog.cancel();
                String message = json.get("message").toString();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Like onError and onException, a failed request only closes the loading dialog. Images that
     * already have an id keep it, so a retry uploads only the rest.
     */
    @Override
    public void onFailure() {
        LoadingDialog.cancel();
    }
}
