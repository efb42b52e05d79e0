/*
 * Lets the user change the account name and avatar. The avatar comes from the gallery (request
 * code 1) or the camera (code 2) and is then passed to ImageCropActivity (code 3). The cropped
 * file is shown at once but uploaded only on save. Saving first sends the new name. When that
 * reply succeeds and a cropped image exists, the avatar upload follows, and its success stores the
 * cropped path under "useravatar" and closes the screen. A failed reply shows the server's message
 * and cancels the loading dialog.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.ImageUtils;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.request.UserCenterRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 账号设置界面
 */
public class ChangeAccountActivity extends CallbackAnalyticsActivity {

    private TextView titleText, leftButton;
    private SimpleDraweeView avatarView;
    private EditText nameEdit;
    private Button rightButton;
    private Activity activity;
    /**
     * Source image for the crop screen: either the gallery file's path or the file the camera was
     * asked to write.
     */
    private String photoPath;
    /**
     * Path returned by the crop screen. It stays null until a crop finishes, and then saving
     * changes only the name.
     */
    private String croppedPath;

    private void initData() {
        titleText.setText("");
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.save);
        rightButton.setBackgroundColor(getResources().getColor(R.color.contents_text));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // username must be present, because its length is used to place the cursor at the end.
        // useravatar is optional and is parsed as a URI string.
        String username = bundle.getString("username");
        String userAvatar = bundle.getString("useravatar");
        nameEdit.setText(username);
        nameEdit.setSelection(username.length());
        if (userAvatar != null) {
            Uri avatarUri = Uri.parse(userAvatar);
            avatarView.setImageURI(avatarUri);
        }
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.f_left_ibtn);
        titleText = (TextView) findViewById(R.id.f_title_text);
        rightButton = (Button) findViewById(R.id.f_right_ibtn);

        avatarView = (SimpleDraweeView) findViewById(R.id.user_avatar);
        nameEdit = (EditText) findViewById(R.id.change_account_edittext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.f_change_account);

        initViews();
        initData();
    }

    @Override
    public void onResult(String url, Object obj) {}

    @Override
    public void onError(String message) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onJson(String url, Object obj) {
        // Every reply is parsed before the url is checked, so both handled urls must answer with
        // JSON that has an "error" field.
        JSONObject json = JSON.parseObject((String) obj);
        String code = json.get("error").toString();
        if (url.equals("changename")) {
            if (code.equals("0")) {
                // The name is saved. With a cropped image waiting, the avatar upload goes next;
                // otherwise the screen stays open after the dialog is hidden.
                LoadingDialog.hide();
                if (croppedPath != null) {
                    UserCenterRequest avatarRequest = new UserCenterRequest();
                    avatarRequest.uploadAvatar(this, this, croppedPath, croppedPath.substring(croppedPath.lastIndexOf("/") + 1));
                }
            } else {
                String message = json.get("message").toString();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                LoadingDialog.cancel();
            }
        } else if (url.equals("buploadPhoto")) {
            if (code.equals("0")) {
                // The preview is cleared before finishing, and the uploaded path is recorded in
                // PrefsStore under "useravatar".
                avatarView.setImageURI((Uri) null);
                PrefsStore.putString("useravatar", croppedPath);
                finish();
            } else {
                String message = json.get("message").toString();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                LoadingDialog.cancel();
            }
        }
    }

    @Override
    public void onFailure() {
        LoadingDialog.cancel();
    }

    /**
     * Builds a dialog anchored to the bottom of the screen, with two buttons for gallery or
     * camera; each button's listener gets this activity.
     */
    private void showPickDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.by_gallery,
                new ChangeAccountGalleryListener(this))
                .setNegativeButton(R.string.by_taking_photo,
                        new ChangeAccountTakePhotoListener(this)).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Both the gallery result (code 1) and a taken photo (code 2) go through the
                // crop screen. Its result comes back as code 3 with the cropped path in the
                // "cropImagePath" extra.
                if (data != null) {
                    Uri selectedUri = data.getData();
                    // The gallery uri is turned into a file path because the crop screen is given
                    // a path.
                    photoPath = ImageUtils.getFilePathFromUri(this, selectedUri);
                    startCrop();
                }
                break;
            case 2:
                // Only a confirmed capture is cropped; the file at photoPath is expected to be
                // written by the camera.
                if (resultCode == RESULT_OK) {
                    startCrop();
                }
                break;
            case 3:
                if (data != null) {
                    croppedPath = data.getStringExtra("cropImagePath");
                    avatarView.setImageURI(ImageUtils.toFileUri(croppedPath));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends photoPath to ImageCropActivity under the key "iamgePath", and does nothing when no
     * source path is set. The preview is cleared first and filled again when code 3 returns.
     */
    private void startCrop() {
        if (photoPath != null) {
            avatarView.setImageURI((Uri) null);
            Intent intent = new Intent(activity, ImageCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("iamgePath", photoPath);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_left_ibtn:
                activity.finish();
                break;
            case R.id.f_right_ibtn:
                String username = nameEdit.getText().toString();
                // An empty name is refused with a hint and no request is sent. The dialog is shown
                // only when a request goes out.
                if (!username.equals("")) {
                    LoadingDialog.show(this, getResources().getString(R.string.waiting));
                    UserCenterRequest request = new UserCenterRequest();
                    request.changeName(this, username);
                } else {
                    Toast.makeText(this, R.string.account_hint, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.user_avatar:
                showPickDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Starts the gallery chooser with request code 1.
     */
    protected void pickImage() {
        Intent picker = new Intent(Intent.ACTION_PICK);
        picker.setType("image/*");
        startActivityForResult(picker, 1);
    }

    /**
     * Uses the same camera flow as BidActivity. It ensures the jushi folder exists under external
     * storage, names the file by the current milliseconds and records photoPath before launch.
     * When storage is not mounted it shows a toast instead.
     */
    protected void captureImage() {
        String photoDir = Environment.getExternalStorageDirectory() + "/jushi/";
        File bitmapDir = new File(photoDir);
        if (!bitmapDir.exists()) {
            bitmapDir.mkdir();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String fileName = "" + System.currentTimeMillis() + ".jpg";
                File photo = new File(photoDir, fileName);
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
}
