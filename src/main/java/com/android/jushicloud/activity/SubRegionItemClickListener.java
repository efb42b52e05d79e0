package com.android.jushicloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.jushicloud.model.SimpleItem;

class SubRegionItemClickListener implements AdapterView.OnItemClickListener {

	final RegionsActivity activity;
	
	SubRegionItemClickListener(RegionsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final SimpleItem item = (SimpleItem) activity.subAreas.get(position);
		// Routes are requested before selectedName is set, so code run during changeArea sees the
		// earlier name.
		activity.changeArea(item.parentId, item);
		activity.selectedName = item.name;
	}
	
}
