package com.android.jushicloud.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.jushicloud.model.GroupInfo;

/**
 * Handles taps on the top-level region list.
 */
class RegionItemClickListener implements OnItemClickListener{
	final DistrictFragment fragment;
	RegionItemClickListener(DistrictFragment districtFragment) {
		fragment = districtFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos lines up with regions because RegionGroupAdapter is built from that same list.
		GroupInfo selected = fragment.regions.get(pos);
		// Acts only at the top level; any other tap is ignored.
		if(fragment.parentId.equals("0"))
			fragment.showSubAreas(selected);
	}
}
