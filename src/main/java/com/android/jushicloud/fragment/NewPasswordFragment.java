/*
 * Last step of password recovery. It takes a new password and sends it to
 * UserCenterRequest.resetPassword, together with the phone and the verification code already kept
 * in the activity's profile. A reply with error "0" closes the whole ForgetPassWordActivity; any
 * other reply cancels the loading dialog and shows the server's message. Back goes to the previous
 * step through the activity.
 */
package com.android.jushicloud.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.ForgetPassWordActivity;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.UserCenterRequest;
import com.android.jushicloud.view.DrawableRightEditText;

public class NewPasswordFragment extends Fragment implements OnClickListener,
		RequestCallback {

	private View rootView;
	/**
	 * Set in onAttach, before onCreateView, and the source of the phone and code used when the
	 * password is reset.
	 */
	private ForgetPassWordActivity passwordActivity;
	private Activity activity;
	private Button rightIBtn;
	private TextView leftIBtn, titleText;
	private DrawableRightEditText passwordEdit;

	private void initViews() {
		leftIBtn = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightIBtn = (Button) rootView.findViewById(R.id.f_right_ibtn);
		passwordEdit = (DrawableRightEditText) rootView.findViewById(R.id.f_get_password_edittext);
		leftIBtn.setOnClickListener(this);
		rightIBtn.setOnClickListener(this);
		leftIBtn.setText(R.string.check_phone);
		titleText.setText(R.string.new_pwd_setting);
		rightIBtn.setText(R.string.complete);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = a;
		passwordActivity = (ForgetPassWordActivity) a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_left_ibtn:
			passwordActivity.goBack();
			break;
		case R.id.f_right_ibtn:
            String password = passwordEdit.getText().toString();
			// Only an empty entry is refused here; any other text goes to the server as typed.
			if (password.equals("")) {
				passwordEdit.setError(getResources().getString(R.string.new_pwd_null));
			} else {
				LoadingDialog.show(activity,R.string.waiting);
				// getVerifyCode returns what the code-check step stored after the server accepted
				// the code.
				new UserCenterRequest().resetPassword(this, passwordActivity.getProfile().getPhone(),
						password,
						passwordActivity.getProfile().getVerifyCode());
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_fragment_new_password, container,
				false);
		initViews();
		return rootView;
	}

	@Override
	public void onFailure() {
			// Both failure callbacks only close the loading dialog, leaving the entered password
			// in place for another try.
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
	}

	@Override
	public void onJson(String action, Object response) {
		// Only the reset reply is handled; other action names fall through and leave the loading
		// dialog as it is.
		if (action.equals("resetpassword")) {
			JSONObject jsonObject = JSON.parseObject(response.toString());
			if (jsonObject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
				// Finishing the activity ends the whole recovery flow, not just this step.
				passwordActivity.finish();
			} else {
				LoadingDialog.cancel();
				String message = jsonObject.get("message").toString();
				Toast.makeText(this.activity, message,
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
