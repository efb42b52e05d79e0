/*
 * Lets the user pick a region in two levels inside one ListView. On creation it asks RegionPoller
 * for the regions under id "0". The "getRegions" reply is parsed into GroupInfo groups, each
 * holding its child SimpleItem sub-areas, and those groups are listed. Tapping a group swaps the
 * list to that group's sub-areas and replaces the click listener. Tapping a sub-area then sends
 * changeArea with the sub-area's parent id and its own id. A "changearea" reply with error "0"
 * closes the screen, and any other reply leaves it open.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.RegionAdapter;
import com.android.jushicloud.adapter.RegionGroupAdapter;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.model.GroupInfo;
import com.android.jushicloud.model.Profile;
import com.android.jushicloud.model.SimpleItem;
import com.android.jushicloud.request.RegionPoller;
import com.android.jushicloud.request.UserCenterRequest;

import java.util.ArrayList;

public class RegionsActivity extends CallbackAnalyticsActivity {

	private TextView backView;
	private TextView titleView;
	private Button rightButton;
	private ListView listView;

	private RegionGroupAdapter regionAdapter;
	private RegionAdapter subAreaAdapter;

	/**
	 * Id of the current level: "0" for the top list, then the tapped group's id once showRegion
	 * runs.
	 */
	String selectedId = "0";
	ArrayList<GroupInfo> regions = new ArrayList<GroupInfo>();
	ArrayList<SimpleItem> subAreas = new ArrayList<SimpleItem>();
	/**
	 * Name of the last tapped sub-area, overwritten on each tap.
	 */
	String selectedName = "";

	/**
	 * Builds one GroupInfo per array element and one SimpleItem per entry of its "childs" array,
	 * in array order; e.g. two regions with three and zero children give two groups holding three
	 * and zero items. Because each value is read with get(...).toString(), every element needs id,
	 * area_name and parent_id, and every region needs a childs array.
	 */
	private ArrayList<GroupInfo> parseRegions(JSONArray jsonArray) {
		ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();

		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject regionObject = (JSONObject) jsonArray.get(i);

			GroupInfo region = new GroupInfo();
			String id = regionObject.get("id").toString();
			String area_name = regionObject.get("area_name").toString();
			String parent_id = regionObject.get("parent_id").toString();
			region.id = id;
			region.name = area_name;
			region.parentId = parent_id;

			JSONArray childArray = regionObject.getJSONArray("childs");
			for (int j = 0; j < childArray.size(); j++) {
				JSONObject childObject = (JSONObject) childArray.get(j);
				SimpleItem subArea = new SimpleItem();
				// The locals are reused for the child only after the region's own values have
				// already been stored.
				id = childObject.get("id").toString();
				parent_id = childObject.get("parent_id").toString();
				area_name = childObject.get("area_name").toString();
				// A sub-area's id is the city that changeArea sends.
				subArea.id = id;
				subArea.parentId = parent_id;
				subArea.name = area_name;
				region.items.add(subArea);

			}
			list.add(region);
		}

		return list;
	}

	void showRegion(GroupInfo groupInfo) {
		backView.setText(R.string.choose_region);
		titleView.setText(groupInfo.name);
		selectedId = groupInfo.id;
		// Assigns the group's own list, not a copy, so the sub-area adapter reads the group's
		// items directly.
		subAreas = groupInfo.items;
		subAreaAdapter = new RegionAdapter(this, subAreas);
		listView.setAdapter(subAreaAdapter);
		// Replaces the group listener, so later taps on the list select a sub-area instead of
		// opening a group.
		listView.setOnItemClickListener(new SubRegionItemClickListener(this));
	}

	class SubRegionItemClickListener implements OnItemClickListener {
		Activity context;

		public SubRegionItemClickListener(Activity activity) {
			context = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			SimpleItem subArea = (SimpleItem) parent.getItemAtPosition(position);
			selectedName = subArea.name;
			// The sub-area's parentId is passed as the province argument, together with the
			// sub-area's own id.
			changeArea(subArea.parentId, subArea);
		}

	};

	void changeArea(String province,SimpleItem subArea) {
		new UserCenterRequest().changeArea(this, province,subArea.id);

	}

	class RegionItemClickListener implements OnItemClickListener {
		Activity context;

		public RegionItemClickListener(Activity activity) {
			context = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			GroupInfo region = (GroupInfo) parent.getItemAtPosition(position);
			showRegion(region);
		}
	};

	@Override
	public void onResult(String api, Object result) {
	}

	@Override
	public void onException(Exception e) {
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.f_left_ibtn :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_fragment_district);
		bindViews();
		setupViews();
		// The request uses selectedId, which setupViews has just set to "0".
		new RegionPoller().loadRegions(this, selectedId);
	}

	private void bindViews() {
		backView = (TextView) findViewById(R.id.f_left_ibtn);
		titleView = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		listView = (ListView) findViewById(R.id.f_address_listview);
	}

	private void setupViews() {
		listView.setOnItemClickListener(new RegionItemClickListener(this));
		backView.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		backView.setText(R.string.user_title);
		titleView.setText(R.string.choose_region);
		selectedId = "0";
	}

	@Override
	public void onJson(String api, Object result) {

		if (api.equals("getRegions")) {
			// The getRegions result arrives as JSON array text, not as an object.
			JSONArray regionArray = (JSONArray) JSONArray.parse(result.toString());
			regions = parseRegions(regionArray);
			regionAdapter = new RegionGroupAdapter(this, regions);
			listView.setAdapter(regionAdapter);
		} else if (api.equals("changearea")) {
			JSONObject res = JSON.parseObject(result.toString());
			String error = res.get("error").toString();
			// Only error "0" closes the screen; any other reply leaves the sub-area list showing
			// so the user can tap again.
			if(error.equals("0")){
				finish();
			}
		}

	}

}
