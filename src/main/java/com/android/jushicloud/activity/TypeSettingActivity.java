/*
 * Lists message type categories for the user's settings. initViews sets up the title bar and sends
 * UserCenterRequest.getTypes with this activity as the callback. When a "gettypes" reply arrives
 * in onJson, each entry of its "cats" array becomes a Summary with an id, a name and an open flag,
 * and the list is bound to the ListView through TypeListAdapter.
 */
package com.android.jushicloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.TypeListAdapter;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.model.Summary;
import com.android.jushicloud.request.UserCenterRequest;

import java.util.ArrayList;

public class TypeSettingActivity extends CallbackAnalyticsActivity {
	
	private TextView												leftText;
	private TextView												titleText;
	private Button													rightButton;
	private ListView												typesList;
	private ArrayList<Summary>										types	= new ArrayList<Summary>();
	private TypeListAdapter											adapter;
	
	private void initViews () {
		leftText = (TextView) findViewById(R.id.f_left_ibtn);
		leftText.setText(R.string.user_title);
		leftText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.f_title_text);
		titleText.setText(R.string.user_info_set);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		rightButton.setVisibility(View.GONE);
		typesList = (ListView) findViewById(R.id.types_listview);
		UserCenterRequest request = new UserCenterRequest();
		// Sent after typesList is assigned, because handling the reply sets that list's adapter.
		request.getTypes(this);
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_setting);
		initViews();
	}
	
	@Override
	public void onClick (View v) {
		switch (v.getId()) {
			case R.id.f_left_ibtn:
				this.finish();
				break;
		}
	}
	
	@Override
	public void onError (String message) {
		
	}
	
	@Override
	public void onJson (String action, Object result) {
		if (action.equals("gettypes")) {
			JSONObject json = JSON.parseObject(result.toString());
			// Only a reply whose error field reads "0" is applied; any other value leaves the list
			// as it was.
			if (json.get("error").toString().equals("0")) {
				// Cleared before refilling, so a repeated reply replaces the entries instead of
				// appending duplicates.
				types.clear();
				JSONArray cats = json.getJSONArray("cats");
				for (int i = 0; i < cats.size(); i++) {
					JSONObject cat = (JSONObject) cats.get(i);
					Summary summary = new Summary();
					summary.catId = JsonParser.getString(cat, "cat_id");
					summary.catName = JsonParser.getString(cat, "cat_name");
					// The open flag is kept as the server's string, not as a boolean.
					summary.isOpen = JsonParser.getString(cat, "is_open");
					types.add(summary);
				}
				// A new adapter over the refilled list is created and bound on each successful
				// reply.
				adapter = new TypeListAdapter(this, types, this);
				typesList.setAdapter(adapter);
			}
		} else if (action.equals("settype")) {
			
		}
	}
	
	@Override
	public void onResult (String action, Object result) {
		
	}
	
	@Override
	public void onFailure () {
		
	}
	
	@Override
	public void onException (Exception exception) {
		
	}
	
}
