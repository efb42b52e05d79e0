/*
 * Handles a tap in the sub-area list. The picked item, found by position in the fragment's
 * subAreas list, is stored as the registration area and the district screen is popped.
 */
package com.android.jushicloud.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.SimpleItem;

class SubAreaItemClickListener implements OnItemClickListener{

	final DistrictFragment fragment;
	
	
	SubAreaItemClickListener(DistrictFragment districtFragment) {
		fragment = districtFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		SimpleItem selected = fragment.subAreas.get(pos);
		fragment.registerActivity.area = selected;
		fragment.registerActivity.popFragment();
		Logger.debug(DistrictFragment.TAG, selected.id);
	}
}
