/*
 * First step of the forgot-password flow: the user types a phone number, which is checked locally
 * and then sent in a verify-code request. onAttach casts the host to ForgetPassWordActivity, so
 * the fragment must be attached to that activity. The number stays in a field until the server
 * answers. When the error code is zero, the number is stored in the activity's profile and the
 * activity shows a CheckPhoneFragment; otherwise the server's message appears as a toast.
 */
package com.android.jushicloud.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.ForgetPassWordActivity;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PhoneValidator;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.VerifyCodeRequest;

/**
 * 填写手机号界面
 */
public class SendPhoneFragment extends Fragment implements
		View.OnClickListener, RequestCallback {

	private View rootView;

	private TextView leftText;

	private TextView titleText;

	private Button rightButton;

	private Activity activity;

	private ForgetPassWordActivity passwordActivity;

	private EditText phoneEdit;

	/**
	 * Set on each Next click and read in onJson, so it holds the number the last request sent.
	 */
	private String phone;

	private void initViews() {
		this.leftText = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		this.titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		this.rightButton = (Button) rootView.findViewById(R.id.f_right_ibtn);
		this.phoneEdit = (EditText) rootView.findViewById(R.id.f_phone_edittext);

		this.leftText.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);

		this.leftText.setText("");
		this.titleText.setText(R.string.login_forgot);
		rightButton.setText(R.string.next_step);
	}

	@Override
	public void onResult(String function, Object object) {

	}

	@Override
	public void onJson(String function, Object response) {
		// Only the createVerifyCode reply is handled; an error field of "0" means success, and any
		// other value comes with a message to show.
		if (function.equals("createVerifyCode")) {
			JSONObject jsonObject = JSON.parseObject(response.toString());
			String error = jsonObject.get("error").toString();
			if (error.equals("0")) {
				passwordActivity.getProfile().setPhone(phone);
				passwordActivity.showFragment(2, new CheckPhoneFragment());
				// The dialog is hidden on success but cancelled on a server error, a failure or an
				// exception.
				LoadingDialog.hide();
			} else {
				String message = jsonObject.get("message").toString();
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				LoadingDialog.cancel();
			}
		}
	}

	@Override
	public void onFailure() {
		LoadingDialog.cancel();
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onException(Exception e) {
		LoadingDialog.cancel();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		passwordActivity = (ForgetPassWordActivity) activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.f_left_ibtn:
			passwordActivity.finish();
			break;
		case R.id.f_right_ibtn:
			phone = phoneEdit.getText().toString();
			// An empty number and a number PhoneValidator rejects get different error texts on the
			// field, and neither one sends a request.
			if (phone.equals("")) {
				phoneEdit.setError(getResources().getString(R.string.phone_error));
			} else if (!PhoneValidator.isValidPhone(phone)) {
				phoneEdit.setError(getResources().getString(R.string.phone_error2));
			} else {
				LoadingDialog.show(activity, R.string.waiting);
				new VerifyCodeRequest().createVerifyCode(this, phone);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.f_fragment_send_phone, container, false);
		initViews();
		return rootView;
	}

}
