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

/**
 * Last step of the forgot-password flow: sends the phone, the new password and the code saved by
 * CheckPhoneFragment.
 */
public class NewPasswordFragment extends Fragment implements OnClickListener,
		RequestCallback {

	private View rootfView;
	private ForgetPassWordActivity activity;
	private Activity fragmentActivity;
	private Button rightIBtn;
	private TextView leftIBtn, titleText;
	private DrawableRightEditText editText;

	private void initViews() {
		leftIBtn = (TextView) rootfView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootfView.findViewById(R.id.f_title_text);
		rightIBtn = (Button) rootfView.findViewById(R.id.f_right_ibtn);
		editText = (DrawableRightEditText) rootfView.findViewById(R.id.f_get_password_edittext);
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
		fragmentActivity = a;
		// Throws ClassCastException unless the host is a ForgetPassWordActivity.
		activity = (ForgetPassWordActivity) a;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_left_ibtn:
			activity.goBack();
			break;
		case R.id.f_right_ibtn:
            String password = editText.getText().toString();
			// Only an empty password is refused on this side.
			if (password.equals("")) {
				editText.setError(getResources().getString(R.string.new_pwd_null));
			} else {
				LoadingDialog.show(fragmentActivity,R.string.waiting);
				new UserCenterRequest().resetPassword(this, activity.getProfile().getPhone(),
						password,
						activity.getProfile().getVerifyCode());
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootfView = inflater.inflate(R.layout.f_fragment_new_password, container,
				false);
		initViews();
		return rootfView;
	}

	@Override
	public void onFailure() {
			LoadingDialog.cancel();
	}

	@Override
	public void onException(Exception e) {
			LoadingDialog.cancel();
	}

	@Override
	public void onResult(String action, Object v) {
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onJson(String action, Object v) {
		// A reply with "error" equal to "0" closes the whole activity; otherwise the server's
		// message is shown and the user stays on this screen.
		if (action.equals("resetpassword")) {
			JSONObject jsonobject = JSON.parseObject(v.toString());
			if (jsonobject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
				activity.finish();
			} else {
				LoadingDialog.cancel();
				String message = jsonobject.get("message").toString();
				Toast.makeText(this.fragmentActivity, message,
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
