/*
 * Puts a list of GroupInfo records into a ListView, one region_list_item row per entry showing its
 * name. The adapter reads the caller's list directly, so the count and the rows follow that list,
 * and a row's position serves as its item id.
 */
package com.android.jushicloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.model.GroupInfo;

import java.util.ArrayList;

/**
 * List adapter that shows the name of each GroupInfo in a single text row.
 */
public class RegionGroupAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private ArrayList<GroupInfo> regions = new ArrayList<GroupInfo>();

	public RegionGroupAdapter(Context context, ArrayList<GroupInfo> regions) {
		this.inflater = LayoutInflater.from(context);
		this.regions = regions;
	}
	
	@Override
	public int getCount() {
		return regions.size();
	}
	
	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a region when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 创建一个ViewHolder
		RegionGroupViewHolder holder = null;
		// 缓存不存在时
		if (convertView == null) {
			// A new row stores its holder as the view's tag, so the branch below can reuse it
			// without looking up the TextView again.
			holder = new RegionGroupViewHolder(this);
			// 根据信息条目界面生成View对象
			convertView = inflater.inflate(R.layout.region_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.region_name_textview);
			convertView.setTag(holder);
		} 
		else {
			// Recycled views always carry a RegionGroupViewHolder tag set above.
			holder = (RegionGroupViewHolder) convertView.getTag();
		}	
		// 将布局资源数据放入holder中
		holder.nameText.setText(regions.get(position).name);
		// 返回convertView
		return convertView;
	}
	
}
