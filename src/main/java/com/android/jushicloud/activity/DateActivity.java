/*
 * Shows a list of months fetched from the server. onCreate asks UserCenterRequest.getMonths for
 * page 1. When the "getMonths" reply has an error value of "0", its months are turned into strings
 * and shown with a plain one-line list adapter. Taps on list items and on the outer layout go to
 * DateItemClickListener and DateBackClickListener.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.request.UserCenterRequest;

import java.util.ArrayList;

/**
 * 月份列表
 * 
 */
public class DateActivity extends CallbackAnalyticsActivity {
	private TextView titleText;
	private TextView leftButton;
	private Button rightButton;
	Activity activity;
	private int page = 1;
	private ListView monthList;
	private RelativeLayout dateLayout;
	ArrayList<String> months = new ArrayList<String>();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.f_left_ibtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.f_date);

		initViews();
        // months starts empty on a new instance, so the request is sent on every create.
        if(months.size()==0){
        	UserCenterRequest request = new UserCenterRequest();
    		request.getMonths(this, page);
        }
	}

	private void initViews() {
		leftButton = (TextView) findViewById(R.id.f_left_ibtn);
		titleText = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		titleText.setText(R.string.date);
		leftButton.setText(R.string.user_account);
		leftButton.setOnClickListener(this);
		monthList = (ListView) findViewById(R.id.date_listview);
		monthList.setOnItemClickListener(new DateItemClickListener(this));
		dateLayout = (RelativeLayout) findViewById(R.id.date_rela);
		dateLayout.setOnClickListener(new DateBackClickListener(this));
	}

	@Override
	public void onError(String message) {

	}

	@Override
	public void onException(Exception e) {

	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onJson(String url, Object obj) {
		if (url.equals("getMonths")) {
			JSONObject json = JSON.parseObject(obj.toString());
			if (json.get("error").toString().equals("0")) {
				// Replaces months with the parsed list. A non-zero error leaves the list view
				// without an adapter.
				months = parseMonths(json.getJSONArray("months"));
				monthList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,months));
			}
		}
	}

	/**
	 * Each array element becomes its toString form, in the same order, so a number 5 becomes "5".
	 */
	private ArrayList<String> parseMonths(JSONArray monthArray) {
		ArrayList<String> parsed = new ArrayList<String>();
		for (int i = 0; i < monthArray.size(); i++) {
			parsed.add(monthArray.get(i).toString());
		}
		return parsed;
	}

	@Override
	public void onResult(String url, Object obj) {

	}

}
