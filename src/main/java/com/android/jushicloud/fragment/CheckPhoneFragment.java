/*
 * Runs the code-check step of password recovery. When the view is built it shows the phone number
 * from the activity's profile and starts a one-minute VerifyCodeTimer, and the resend button stays
 * unclickable until that timer finishes. The resend button restarts the timer and asks
 * VerifyCodeRequest for a new code, while the next button sends the typed code for checking. Both
 * replies come back through onJson, keyed by action name. A passed check stores the code in the
 * shared profile before NewPasswordFragment takes over.
 */
package com.android.jushicloud.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.VerifyCodeRequest;

/**
 * Second step of the forgot-password flow: checks the code sent to the phone stored in the
 * activity's profile, then hands over to NewPasswordFragment.
 */
public class CheckPhoneFragment extends Fragment implements OnClickListener, RequestCallback {

	private View rootView;
	private ForgetPassWordActivity passwordActivity;
	private Activity activity;
	private Button rightIBtn;
	/**
	 * Package-private so VerifyCodeTimer can relabel it on each tick and make it clickable again
	 * when the countdown ends.
	 */
	Button resendBtn;
	private TextView leftIBtn, titleText, phoneText;
	private EditText codeEdit;
	/**
	 * Holds the code from the last next-button press; onJson copies it into the profile once the
	 * server accepts it.
	 */
	private String code;

	private void initViews() {
		leftIBtn = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightIBtn = (Button) rootView.findViewById(R.id.f_right_ibtn);
		resendBtn = (Button) rootView.findViewById(R.id.f_get_phone_check_show);
		codeEdit = (EditText) rootView.findViewById(R.id.f_get_phone_check_edittext);
		phoneText = (TextView) rootView.findViewById(R.id.f_get_phone_check_phone);
		leftIBtn.setOnClickListener(this);
		rightIBtn.setOnClickListener(this);
		resendBtn.setOnClickListener(this);
		leftIBtn.setText(R.string.login_forgot);
		titleText.setText(R.string.check_phone);
		rightIBtn.setText(R.string.next_step);
		// Needs onAttach to have run, since passwordActivity is only set there.
		String phoneLabel = getResources().getString(R.string.chenk_number_phone) + "  " + passwordActivity.getProfile().getPhone();
		phoneText.setText(phoneLabel);
		// Sixty seconds in one-second steps, so onTick runs about once a second and onFinish
		// re-enables resend.
		timer = new VerifyCodeTimer(this, DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
		timer.start();
		resendBtn.setClickable(false);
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
		// A reply whose error field reads "0" is a success; any other value shows the server's
		// message as a toast.
		if (action.equals("createVerifyCode")) {
			JSONObject jsonObject = JSON.parseObject(response.toString());
			if (jsonObject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
			} else {
				String message = jsonObject.get("message").toString();
				Toast.makeText(activity, message, Toast.LENGTH_SHORT)
						.show();
				LoadingDialog.cancel();
			}

		} else if (action.equals("checkVerifyCode")) {
			JSONObject jsonObject = JSON.parseObject(response.toString());
			if (jsonObject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
				// The profile keeps the code so that NewPasswordFragment can send it with the new
				// password.
				passwordActivity.getProfile().setVerifyCode(code);
				// Stopping the countdown here keeps it from touching the resend button after this
				// step is left.
				timer.cancel();
				passwordActivity.showFragment(3, new NewPasswordFragment());
			} else {
				LoadingDialog.cancel();
				String message = jsonObject.get("message").toString();
				Toast.makeText(activity, message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = a;
		passwordActivity = (ForgetPassWordActivity) a;
	}

	private VerifyCodeTimer timer;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_left_ibtn:
			passwordActivity.goBack();
			break;
		case R.id.f_get_phone_check_show:
			// Cancelling before starting makes a running countdown begin again from a full minute.
			timer.cancel();
			timer.start();
			LoadingDialog.show(activity,R.string.waiting);
			new VerifyCodeRequest().createVerifyCode(this, passwordActivity.getProfile().getPhone());
			break;
		case R.id.f_right_ibtn:
			code = codeEdit.getText().toString();
			// An empty field gets an inline error and no request is sent.
			if (code.equals("")) {
				codeEdit.setError("验证码为空");
			} else {
				LoadingDialog.show(activity,R.string.waiting);
				new VerifyCodeRequest().checkVerifyCode(this,
						passwordActivity.getProfile().getPhone(), code);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.f_fragment_check_phone, container,
				false);
		initViews();
		return rootView;
	}

	
	@Override
	public void onDetach() {
		// Stops the countdown so no further tick or finish callback reaches this fragment's button
		// once it is detached.
		timer.cancel();
		super.onDetach();
	}

	@Override
	public void onFailure() {
		LoadingDialog.cancel();
	}
}
