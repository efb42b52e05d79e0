/*
 * Final registration step. It shows the name and phone collected so far and lets the user set a
 * portrait from the camera or the gallery. Both sources lead to ImageCropActivity, and the three
 * results come back to onActivityResult under request codes 2 (camera), 1 (gallery) and 3 (crop).
 * Only a finished crop sets cropPath, which the done button then uploads through
 * UserCenterRequest; with no crop, the done button just finishes the activity. A successful upload
 * reply finishes the activity too.
 */
package com.android.jushicloud.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.ImageCropActivity;
import com.android.jushicloud.activity.RegisterActivity;
import com.android.jushicloud.base.ImageUtils;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.UserCenterRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PortraitFragment extends Fragment implements OnClickListener,RequestCallback {

	private View rootView;
	private RegisterActivity registerActivity;
	private Activity activity;
	private TextView leftIBtn, titleText,nameText,phoneText;
	private Button rightIBtn,takePhotoButton,galleryButton;
	private ImageView logoView;
	private void initViews(){
		leftIBtn = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightIBtn = (Button) rootView.findViewById(R.id.f_right_ibtn);
		takePhotoButton = (Button) rootView.findViewById(R.id.portrait_take_photo);
		galleryButton = (Button) rootView.findViewById(R.id.portrait_gallery);
		logoView = (ImageView) rootView.findViewById(R.id.portrait_logo);
		nameText = (TextView) rootView.findViewById(R.id.portrait_name);
		phoneText = (TextView) rootView.findViewById(R.id.portrait_phone);
		leftIBtn.setOnClickListener(this);
		rightIBtn.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		leftIBtn.setText("个人信息");
		titleText.setText("注册");
		rightIBtn.setText("完成");
		nameText.setText(registerActivity.getRegisterData().getName());
		phoneText.setText(registerActivity.getRegisterData().getPhone());
	}
	
	
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = a;
		registerActivity = (RegisterActivity) activity; 
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.f_left_ibtn:
			registerActivity.popFragment();
			break;
		case R.id.f_right_ibtn:
			// cropPath starts empty and is only replaced by a non-null crop result, so it is never
			// null at this point.
			if(!cropPath.equals("")){
				LoadingDialog.show(registerActivity, getResources().getString(R.string.uploading));
				// The upload name is the text after the last slash, so for /sdcard/jushi/123.jpg
				// it is 123.jpg.
				new UserCenterRequest().uploadAvatar(this,rootView.getContext(), cropPath,cropPath.substring(cropPath.lastIndexOf("/")+1));
			}else{
				registerActivity.finish();
			}
			break;
		case R.id.portrait_take_photo:
			takePhoto();
			break;
		case R.id.portrait_gallery:
			pickFromGallery();
			break;
		default:break;
		}
	}

	/**
	 * The source image for the crop, set before the camera starts or from the gallery result.
	 */
	private String imagePath;
	/**
	 * Empty means no crop has been saved yet, and onClick then skips the upload.
	 */
	private String cropPath="";
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_fragment_portrait, container, false);
		initViews();
		return rootView;
	}
	protected void takePhoto() {
	    // Photos go into a jushi folder under external storage; mkdir creates only that last
	    // folder.
	    final String dir = Environment.getExternalStorageDirectory()+"/jushi/";
		File dirFile = new File(dir); 
	    if (!dirFile.exists()) { 
	        dirFile.mkdir(); 
	    }
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ){
			try {
				// The current time in milliseconds names the file, so each capture gets a new
				// .jpg.
				String name = System.currentTimeMillis()+".jpg";
				// Launch the camera, writing the photo to dest
				File dest = new File(dir,name);
				// Kept in a field because the camera result carries no path back; case 2 of
				// onActivityResult crops this file.
				imagePath = dir+name;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dest));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,2);
				startActivityForResult(intent, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// Without mounted external storage, no camera intent is sent and a long toast is shown
			// instead.
			Toast.makeText(this.rootView.getContext(),R.string.msg_nosdcard,Toast.LENGTH_LONG).show();
		}
	}
	
	protected void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For a gallery pick, ImageUtils turns the returned content Uri into a file path before
		// cropping; a result with no data does nothing.
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				imagePath = ImageUtils.getFilePathFromUri(rootView.getContext(), uri);
				cropImage();
			}
			break;
		case 2:
			// Only a taken photo has been written to imagePath; a cancelled capture starts no crop.
			if (resultCode == Activity.RESULT_OK) {
				cropImage();
			}
			break;
		case 3:
			// A crop left without saving brings no data and no path; the last crop, if any, stays.
			if (data != null && data.getStringExtra("cropImagePath") != null) {
				cropPath = data.getStringExtra("cropImagePath");
				if (!cropPath.equals("")) {
					logoView.setImageBitmap(decodeBitmap(cropPath));
				}
			}
			break;
		default:
			break;
		}
	}

	private void cropImage() {
		// The path goes under the key "iamgePath", spelled exactly as here, and the crop result
		// comes back as request code 3.
		Intent intent = new Intent(registerActivity,ImageCropActivity.class);
		Bundle extras = new Bundle();
		extras.putString("iamgePath",imagePath);
		intent.putExtras(extras);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Returns null if the file cannot be opened; the stream is closed after decoding.
	 */
	private Bitmap decodeBitmap(String path) {
		Bitmap bitmap = null;
		try (FileInputStream fis = new FileInputStream(path)) {
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}



	@Override
	public void onFailure() {
		// The failure, exception and error callbacks all close the loading dialog so the user can
		// retry the upload.
		LoadingDialog.cancel();
	}



	@Override
	public void onException(Exception e) {
		LoadingDialog.cancel();
	}



	@Override
	public void onResult(String action, Object result) {
		
	}



	@Override
	public void onError(String message) {
		LoadingDialog.cancel();
	}



	@Override
	public void onJson(String action, Object response) {
		// Only the "buploadPhoto" reply is handled. Error "0" closes registration; anything else
		// shows the server message and leaves the user on this screen to try again.
		if(action.equals("buploadPhoto")){
			JSONObject jsonObject = JSON.parseObject(response.toString());
			if(jsonObject.get("error").toString().equals("0")){
				LoadingDialog.hide();
				registerActivity.finish();
			}else{
				String message = jsonObject.get("message").toString();
				Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
				LoadingDialog.cancel();
			}
		}
	}
}
