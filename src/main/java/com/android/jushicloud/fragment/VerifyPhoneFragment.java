/*
 * First registration step inside RegisterActivity: it shows the phone number from the host's
 * register data and checks the code sent to it. Creating the view starts a 60-second
 * CodeCountDownTimer that keeps the resend button unclickable until it finishes. Resend cancels
 * the timer, requests a new code and starts it again. Next cancels the timer and submits the code;
 * a passing "checkVerifyCode" reply saves the phone as "username" and moves to
 * RegisterAccountFragment, while a failing one shows the message and restarts the timer.
 */
package com.android.jushicloud.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.RegisterActivity;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.VerifyCodeRequest;

/**
 * 验证手机
 */
public class VerifyPhoneFragment extends Fragment implements View.OnClickListener, RequestCallback {

	private Activity activity;
	private View rootView;
	private RegisterActivity registerActivity;
	private TextView leftButton, titleText;
	private Button nextButton;
	/**
	 * Package-private because CodeCountDownTimer changes its text and clickability.
	 */
	Button sendCodeButton;
	private EditText codeEdit;
	/**
	 * Created once per view; cancel and start reuse the same instance.
	 */
	private CodeCountDownTimer countDownTimer;
	private TextView phoneText;

	private String phone;

	private void initViews() {
		leftButton = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		nextButton = (Button) rootView.findViewById(R.id.f_right_ibtn);
		sendCodeButton = (Button) rootView.findViewById(R.id.f_get_phone_check_show);
		codeEdit = (EditText) rootView.findViewById(R.id.f_get_phone_check_edittext);
		phoneText = (TextView) rootView.findViewById(R.id.f_get_phone_check_phone);

		leftButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		leftButton.setText("注册");
		titleText.setText("验证手机");

		// Needs registerActivity, which onAttach sets before onCreateView runs.
		phone = registerActivity.getRegisterData().getPhone();
		phoneText.setText("验证码已经发送至 +86 " + phone);

		// 60000 ms in total, with a tick every 1000 ms.
		countDownTimer = new CodeCountDownTimer(this, DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
		countDownTimer.start();
		// Disabled right away, because a code is taken to have been sent already when this screen
		// opens, as the label says.
		sendCodeButton.setClickable(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		registerActivity = (RegisterActivity) this.activity;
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.f_left_ibtn :
				registerActivity.popFragment();
				break;
			case R.id.f_right_ibtn :
				// Stopping the timer here keeps the resend label from changing while the check
				// runs.
				countDownTimer.cancel();
				submitVerifyCode();
				break;
			case R.id.f_get_phone_check_show :
				countDownTimer.cancel();
				sendVerifyCode();
				countDownTimer.start();
				break;
		}

	}

	@Override
	public void onResult(String flag, Object result) {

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
	public void onError(String error) {

	}

	private void sendVerifyCode() {
		VerifyCodeRequest request = new VerifyCodeRequest();
		request.createVerifyCode(this, phone);
		// Stays unclickable until the restarted timer's onFinish.
		sendCodeButton.setClickable(false);
	}

	private void submitVerifyCode() {
		String code = codeEdit.getText().toString();
		// An empty code is rejected on the field without sending a request.
		if (code.equals("")) {
			codeEdit.setError("验证码不可为空");
		} else {
			VerifyCodeRequest request = new VerifyCodeRequest();
			request.checkVerifyCode(this, phone, code);
			LoadingDialog.show(activity, R.string.waiting);
		}
	}

	@Override
	public void onJson(String flag, Object data) {
		if (flag.equals("checkVerifyCode")) {
			JSONObject jsonObject = JSON.parseObject(data.toString());
			if (jsonObject.get("error").toString().equals("0")) {
				registerActivity.showFragment(1, new RegisterAccountFragment());
				// Read back by RegisterAccountFragment as the account name to register.
				PrefsStore.putString("username", phone);
				LoadingDialog.hide();
			} else {
				String message = jsonObject.get("message").toString();
				codeEdit.setError(message);
				LoadingDialog.cancel();
				// Submitting stopped the resend countdown; it runs again so that resend comes back.
				countDownTimer.start();
			}
		} else if (flag.equals("createVerifyCode")) {
			JSONObject jsonObject = JSON.parseObject(data.toString());
			// A new code needs no screen change; a rejection is shown on the code field.
			if (jsonObject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
			} else {
				String message = jsonObject.get("message").toString();
				codeEdit.setError(message);
				LoadingDialog.cancel();
			}
		}
	}

	@Override
	public void onDetach() {
		// Stops ticks from reaching the button once the fragment has left its activity.
		countDownTimer.cancel();
		super.onDetach();
	}
}
