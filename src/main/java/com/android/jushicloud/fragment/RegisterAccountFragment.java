/*
 * Second registration step inside RegisterActivity: the user enters a nickname and password and
 * picks a region. The region is read from the host's area field, which is filled through the
 * DistrictFragment this screen opens and shown again in onResume. Next checks the three inputs,
 * then registers with the phone saved under "username" by the verify step. A success reply stores
 * the token and login data and moves on to PortraitFragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.RegisterActivity;
import com.android.jushicloud.base.LoadingDialog;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.request.RegisterRequest;

/**
 * 填写个人信息
 */
public class RegisterAccountFragment extends Fragment implements View.OnClickListener, RequestCallback {
	private Activity activity;
	private View rootView;
	/**
	 * The same host cast to RegisterActivity; it holds the chosen area and the fragment stack.
	 */
	private RegisterActivity registerActivity;
	private TextView leftButton, titleText;
	private Button nextButton;
	private EditText nickNameEdit;
	private EditText passwordEdit;
	private RelativeLayout regionArea;
	private TextView regionText;

	private void initViews() {
		leftButton = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		nextButton = (Button) rootView.findViewById(R.id.f_right_ibtn);
		nickNameEdit = (EditText) rootView.findViewById(R.id.f_account_ed_name);
		passwordEdit = (EditText) rootView.findViewById(R.id.f_account_ed_password);
		regionArea = (RelativeLayout) rootView.findViewById(R.id.f_account_rela_area);
		regionText = (TextView) rootView.findViewById(R.id.f_region);

		leftButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		regionArea.setOnClickListener(this);

		leftButton.setText("验证手机");
		titleText.setText("个人信息");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host must be a RegisterActivity, otherwise this cast throws.
		registerActivity = (RegisterActivity) this.activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_fragment_account, container,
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
				String nickName = nickNameEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				// The first empty field gets an error on the field itself; a missing region gets a
				// toast instead.
				if (nickName.equals("")) {
					nickNameEdit.setError(getResources().getString(
							R.string.input_nick_name));
				} else if (password.equals("")) {
					passwordEdit.setError(getResources().getString(
							R.string.password_null));
				} else if (registerActivity.area == null) {
					Toast.makeText(rootView.getContext(),
							R.string.choose_region_null, Toast.LENGTH_SHORT)
							.show();
				} else {
					LoadingDialog.show(activity, R.string.waiting);
					RegisterRequest request = new RegisterRequest();
					// The phone number comes from PrefsStore, where VerifyPhoneFragment wrote it
					// once the code check passed.
					request.register(this, PrefsStore.getString("username", ""), password, nickName, registerActivity.area.id);
				}
				break;
			case R.id.f_account_rela_area :
				// Opens the region list; on return, onResume writes the chosen area name into the
				// region text.
				registerActivity
						.showFragment(R.layout.f_fragment_account, new DistrictFragment());
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (registerActivity != null) {
			// Until a region is chosen, the text keeps its layout value.
			if (registerActivity.area != null) {
				regionText.setText(registerActivity.area.name);
			}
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

	@Override
	public void onJson(String flag, Object data) {
		if (flag.equals("register")) {
			// Parsed from the reply's string form; an "error" equal to "0" means the account was
			// created.
			JSONObject jsonObject = JSON.parseObject(data.toString());
			if (jsonObject.get("error").toString().equals("0")) {
				LoadingDialog.hide();
				PrefsStore.putString("token", jsonObject.get("user_token").toString());
				registerActivity.showFragment(2, new PortraitFragment());
				PrefsStore.putString("username", registerActivity.getRegisterData().getPhone());
				// The password is read from the field again at reply time, so edits made while the
				// request ran are what get saved.
				PrefsStore.putString("password", passwordEdit.getText().toString());
			} else {
				String message = jsonObject.get("message").toString();
				Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT).show();
				// On a rejected registration the dialog is dismissed and the server message is
				// shown; the fields keep their contents for another try.
				LoadingDialog.cancel();
			}
		}
	}

}
