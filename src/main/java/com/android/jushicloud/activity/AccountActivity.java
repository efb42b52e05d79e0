/*
 * Shows the signed-in user's profile and sends taps on its rows to the screens that edit or show
 * each setting. onCreate registers the activity with BaseApplication and binds the views. Each
 * onResume asks UserCenterRequest for the user center, and the reply comes back through onJson
 * with action "usercenter", which stores the fields and writes them into the text views and
 * avatar. onClick passes those stored fields to the name and WeChat editors, so those screens get
 * whatever the latest reply held. Logout sends the request, opens the login screen and finishes
 * the registered activities.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.base.BaseApplication;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.request.LoginRequests;
import com.android.jushicloud.request.UserCenterRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public final class AccountActivity extends CallbackAnalyticsActivity {

	/**
	 * Set to this in onCreate; it is the Context for every Intent in onClick and the entry handed
	 * to BaseApplication's activity list.
	 */
	private Activity activity;
	
	private SimpleDraweeView avatarImage;
	private TextView titleText,backText;
	private Button rightButton, logoutButton;
	
	private RelativeLayout nameRow, wechatRow, phoneRow, areaRow, saveRow, typeRow, storeRow;
	private TextView nameText,wechatNameText,wechatText, phoneText, provinceText, cityText;
	
	/**
	 * These start as empty strings, so a tap before the first reply still puts strings into the
	 * bundle; onJson overwrites them with each reply.
	 */
	private String avatarUrl = "",email = "",mobile = "",nickname = "",province = "",city = "",wechat = "";
	
	private void initViews() {

		backText = (TextView) findViewById(R.id.f_left_ibtn);
		titleText = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		logoutButton = (Button) findViewById(R.id.account_login_out);

		// This header uses only the back text and the title, so the right button is hidden here
		// and its text is cleared below.
		rightButton.setVisibility(View.GONE);

		nameRow = (RelativeLayout) findViewById(R.id.account_rela_name);
		wechatRow = (RelativeLayout) findViewById(R.id.account_rela_wecchat);
		phoneRow = (RelativeLayout) findViewById(R.id.account_rela_phone);
		areaRow = (RelativeLayout) findViewById(R.id.account_rela_area);
		saveRow = (RelativeLayout) findViewById(R.id.account_rela_save);

		typeRow = (RelativeLayout) findViewById(R.id.account_rela_type);
		storeRow = (RelativeLayout) findViewById(R.id.account_rela_store);

		nameText = (TextView) findViewById(R.id.account_name_text);
		wechatNameText = (TextView) findViewById(R.id.account_name_wechat);
		wechatText = (TextView) findViewById(R.id.account_wecha_ia);
		phoneText = (TextView) findViewById(R.id.account_phone_ia);
		provinceText = (TextView) findViewById(R.id.account_area_sheng);
		cityText = (TextView) findViewById(R.id.account_area_ia);

		avatarImage = (SimpleDraweeView) findViewById(R.id.account_name_image);
		
		titleText.setText(R.string.user_title);
		backText.setText(R.string.app_name);
		rightButton.setText("");

		// 显示标题与监听事件
		logoutButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		nameRow.setOnClickListener(this);
		wechatRow.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
		areaRow.setOnClickListener(this);
		saveRow.setOnClickListener(this);
		typeRow.setOnClickListener(this);
		storeRow.setOnClickListener(this);
	}

	@Override
	public void onException(Exception ex) {
		
	}

	@Override
	public void onError(String error) {
		
	}

	@Override
	public void onFailure() {
		
	}

	@Override
	public void onResult(String action, Object object) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Drops the activity from the list that addActivity filled in onCreate, after super has
		// handled the back press.
		super.onBackPressed();
		BaseApplication.removeActivity(activity);
	}

	@Override
	public void onClick(View v) {
		// Each click gets a new bundle, and only the name and WeChat cases fill it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 取消
		case R.id.f_left_ibtn:
			finish();
			break;
		case R.id.account_rela_name:
			// Clears the avatar view before the editor opens; onResume asks for the user center
			// again on return, and onJson sets the avatar from that new reply.
			avatarImage.setImageURI((Uri) null);
			Intent nameIntent = new Intent(activity, ChangeAccountActivity.class);
			bundle.putString("useravatar", avatarUrl);
			bundle.putString("username", nickname);
			nameIntent.putExtras(bundle);
			startActivity(nameIntent);
			break;
		case R.id.account_rela_wecchat:
			Intent wechatIntent = new Intent(activity, ChangeWechatActivity.class);
			bundle.putString("wechat", wechat);
			wechatIntent.putExtras(bundle);
			startActivity(wechatIntent);
			break;
		case R.id.account_rela_area:
			startActivity(new Intent(activity, RegionsActivity.class));
			break;
		case R.id.account_rela_save:
			startActivity(new Intent(activity, AccountsActivity.class));
			break;
		case R.id.account_rela_store:
			startActivity(new Intent(activity, MallActivity.class));
			break;
		case R.id.account_rela_type:
			startActivity(new Intent(activity, TypeSettingActivity.class));
			break;
		case R.id.account_login_out:
			// logout is given this activity, whose callback methods are empty, and the login
			// screen opens right after the call without waiting for a reply; finishAllActivities
			// then closes the activities registered with BaseApplication.
			LoginRequests loginRequests = new LoginRequests();
			loginRequests.logout(this);
			startActivity(new Intent(activity, LoginActivity.class));
			BaseApplication.finishAllActivities(activity);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Adds this screen to BaseApplication's list; onBackPressed removes it again.
		BaseApplication.addActivity(activity);
    	setContentView(R.layout.f_account);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, not only after onCreate, so changes
		// made in the editor screens show once the reply arrives.
		UserCenterRequest userCenterRequest = new UserCenterRequest();
		userCenterRequest.getUserCenter(this);
	}

	@Override
	public void onJson(String action, Object object) {
		// Replies with any other action are ignored.
		if (action.equals("usercenter")) {
			// Expects a "userinfo" array; if it is missing, userInfos is null and the loop
			// throws.
			JSONObject json = JSON.parseObject(object.toString());
			JSONArray userInfos = json.getJSONArray("userinfo");
			// Each entry overwrites the same fields and views, so when there are several entries
			// the last one stays on screen and is what the editors receive.
			for (int i = 0; i < userInfos.size(); i++) {
				JSONObject userInfo = (JSONObject) userInfos.get(i);
				avatarUrl = JsonParser.getString(userInfo, "user_avatar");
				email = JsonParser.getString(userInfo, "user_email");
				mobile = JsonParser.getString(userInfo, "user_mobile");
				nickname = JsonParser.getString(userInfo, "user_nickname");
				province = JsonParser.getString(userInfo, "user_province");
				city = JsonParser.getString(userInfo, "user_city");
				wechat = JsonParser.getString(userInfo, "user_wechat");

				// A null avatar URL keeps the previous image, while the text fields below are set
				// in either case.
				if (null != avatarUrl) {
					avatarUrl = avatarUrl.replace("www.social.example", "10.10.10.10");
					Uri avatarUri = Uri.parse(avatarUrl);
					avatarImage.setImageURI(avatarUri);
				}
				nameText.setText(nickname);
				wechatNameText.setText(wechat);
				wechatText.setText(wechat);
				phoneText.setText(mobile);
				provinceText.setText(province);
				cityText.setText(city);
			}
		}
	}
}
