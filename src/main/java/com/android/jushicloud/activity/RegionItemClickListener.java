/*
 * Handles taps in the top-level region list: it takes the GroupInfo at the tapped position and
 * shows it, but only while selectedId is "0".
 */
package com.android.jushicloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.jushicloud.model.GroupInfo;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

	final RegionsActivity activity;
	
	RegionItemClickListener(RegionsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final GroupInfo group = (GroupInfo) activity.regions.get(position);
		// Any other selectedId ignores the tap; selectedId must not be null, because equals is
		// called on it.
		if (activity.selectedId.equals("0")) {
			activity.showRegion(group);
		}
	}
	
}
