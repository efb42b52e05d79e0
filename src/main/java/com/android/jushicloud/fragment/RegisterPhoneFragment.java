/*
 * First registration step: it takes a phone number, checks it locally and asks the server to send
 * that number a verification code. Only a reply with error "0" saves the number into the
 * activity's register data and moves on to VerifyPhoneFragment; otherwise the server's message is
 * shown on the input field. Back closes the registration activity.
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
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.RegisterActivity;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PhoneValidator;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.VerifyCodeRequest;

public class RegisterPhoneFragment extends Fragment implements OnClickListener,RequestCallback {

	private View rootView;
	private RegisterActivity registerActivity;
	private Activity activity;
	private Button rightIBtn;
	private TextView leftIBtn,titleText;
	private EditText phoneEdit;
	/**
	 * Holds the number from the last next-button press so onJson can store the one that was
	 * actually sent.
	 */
	private String phone;
	private void initViews(){
		leftIBtn = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightIBtn = (Button) rootView.findViewById(R.id.f_right_ibtn);
		phoneEdit = (EditText) rootView.findViewById(R.id.f_phone_edittext);
		leftIBtn.setOnClickListener(this);
		rightIBtn.setOnClickListener(this);
		// The label is blank, and on this first step back means leaving registration.
		leftIBtn.setText("");
		titleText.setText(R.string.login_register);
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
			registerActivity.finish();
			break;
		case R.id.f_right_ibtn:
			phone= phoneEdit.getText().toString();
			// Two checks run in order, empty input then PhoneValidator; each has its own error
			// text and neither sends a request.
			if (phone.equals("")) {
				phoneEdit.setError(getResources().getString(R.string.phone_error));
			} else {
				if (PhoneValidator.isValidPhone(phone)) {
					LoadingDialog.show(activity,R.string.waiting);
					new VerifyCodeRequest().createVerifyCode(this, phone);
				} else {
					phoneEdit.setError(getResources().getString(R.string.phone_error2));
				}
			}
			break;
		default:break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_fragment_getphone, container, false);
		initViews();
		return rootView;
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
	public void onResult(String action, Object result) {
	}
	@Override
	public void onError(String message) {
	}
	@Override
	public void onJson(String action, Object response) {
		if(action.equals("createVerifyCode")){
			JSONObject jsonObject = JSON.parseObject(response.toString());
			if(jsonObject.get("error").toString().equals("0")){
				registerActivity.getRegisterData().setPhone(phone);
				// The phone is stored before the switch so the next step can read it from the
				// register data.
				registerActivity.showFragment(R.layout.f_fragment_getphone, new VerifyPhoneFragment());
				LoadingDialog.hide();
			}else{
				String message = jsonObject.get("message").toString();
				// The server's message goes onto the field as an inline error rather than a toast.
				phoneEdit.setError(message);
				LoadingDialog.cancel();
			}
			
		}
	}
}
