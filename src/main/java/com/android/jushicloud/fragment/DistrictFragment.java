/*
 * Lets the user pick a district in two levels during registration. The view is inflated once and
 * kept, and a single RegionPoller request fills the shared regions list, with each region carrying
 * its sub-areas. parentId records which level is on screen: "0" for the region list, otherwise the
 * id of the region whose sub-areas are shown. The two item click listener classes read regions,
 * subAreas and parentId directly, and picking a sub-area hands the choice to RegisterActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.activity.RegisterActivity;
import com.android.jushicloud.adapter.RegionAdapter;
import com.android.jushicloud.adapter.RegionGroupAdapter;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.model.GroupInfo;
import com.android.jushicloud.model.SimpleItem;
import com.android.jushicloud.request.RegionPoller;

import java.util.ArrayList;

public class DistrictFragment extends Fragment implements OnClickListener,RequestCallback {
	static final String TAG=DistrictFragment.class.getSimpleName();
	private View rootView;
	private Activity activity;
	RegisterActivity registerActivity;
	private TextView leftIBtn, titleText;
	private Button rightIBtn;
	private ListView listView;
	private RegionGroupAdapter regionAdapter;
	private RegionAdapter subAreaAdapter;
	/**
	 * Starts at "0", so both the first load and the first screen use the top-level region list.
	 */
	String parentId="0";
	
	ArrayList<GroupInfo> regions=new ArrayList<GroupInfo>();
	ArrayList<SimpleItem> subAreas=new ArrayList<SimpleItem>();

	/**
	 * Swaps the list to the chosen region's items; the back listener set by showRegions stays in
	 * place and now returns to the region list.
	 */
	void showSubAreas(GroupInfo region) {
		titleText.setText(region.name);
		leftIBtn.setText("选择地区");
		parentId=region.id;
		subAreas=region.items;
		subAreaAdapter=new RegionAdapter(rootView.getContext(),subAreas);
		listView.setAdapter(subAreaAdapter);
		listView.setOnItemClickListener(new SubAreaItemClickListener(this));
	}
	private void initViews() {
		leftIBtn = (TextView) rootView.findViewById(R.id.f_left_ibtn);
		titleText = (TextView) rootView.findViewById(R.id.f_title_text);
		rightIBtn = (Button) rootView.findViewById(R.id.f_right_ibtn);
		listView = (ListView) rootView.findViewById(R.id.f_address_listview);
	}

	/**
	 * Rebuilds the adapter over the same regions list, so regions already loaded show again
	 * without another request.
	 */
	private void showRegions() {
		regionAdapter=new RegionGroupAdapter(rootView.getContext(),regions);
		listView.setAdapter(regionAdapter);
		listView.setOnItemClickListener(new RegionItemClickListener(this));
		leftIBtn.setOnClickListener(this);
		rightIBtn.setVisibility(View.GONE);
		leftIBtn.setText("个人信息");
		titleText.setText("选择地区");
		parentId="0";
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = a;
		registerActivity = (RegisterActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_left_ibtn:
			// On the top level, back leaves this fragment; from a sub-area list it returns to the
			// regions.
			if(parentId.equals("0"))
				registerActivity.popFragment();
			else{
				showRegions();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from an earlier call is returned as is, so coming back to this fragment
		// neither resets the level shown nor loads the regions again.
		if (rootView==null) {
			rootView = inflater.inflate(R.layout.f_fragment_district,container,false);
			initViews();
			showRegions();
			new RegionPoller().loadRegions(this,parentId);
		}
		return rootView;
	}
	@Override
	public void onFailure() {
	}
	@Override
	public void onException(Exception e) {
	}
	@Override
	public void onResult(String action, Object result) {
	}
	@Override
	public void onError(String message) {
	}
	@Override
	public void onJson(String action, Object response) {

		if(action.equals("getRegions")){
			// Each element is a region object with id, area_name, parent_id and a childs array of
			// sub-areas that have the same three fields.
			JSONArray areaArray = (JSONArray) JSONArray.parse(response.toString());
			for(int i = 0;i<areaArray.size();i++ ){
				JSONObject parentObject = (JSONObject)areaArray.get(i);
				GroupInfo groupInfo = new GroupInfo();
				String regionId = parentObject.get("id").toString();
				String areaName = parentObject.get("area_name").toString();
				String parent_id = parentObject.get("parent_id").toString();
				groupInfo.id = regionId;
				groupInfo.name = areaName;
				groupInfo.parentId = parent_id;
				JSONArray childArray = parentObject.getJSONArray("childs");
				for(int j =0 ; j<childArray.size() ; j++){
					JSONObject childObject = (JSONObject)childArray.get(j);
					SimpleItem subArea = new SimpleItem();
					subArea.id = childObject.get("id").toString();
					subArea.parentId = childObject.get("parent_id").toString();
					subArea.name = childObject.get("area_name").toString();
					groupInfo.items.add(subArea);
				}
				// Appended to the list that regionAdapter wraps, so the notifyDataSetChanged call
				// below is enough to show the new rows.
				regions.add(groupInfo);
			}
			regionAdapter.notifyDataSetChanged();
		}
	}

}
