/*
 * Caches the name TextView of one region row, along with the adapter that made it, so
 * RegionGroupAdapter can refill recycled rows.
 */
package com.android.jushicloud.adapter;

import android.widget.TextView;

final class RegionGroupViewHolder {
	
	/**
	 * 区域名称
	 */
	public TextView nameText;

	/**
	 * 创建此ViewHolder的adapter
	 */
	final RegionGroupAdapter adapter;

	/**
	 * 透过一个adapter创建一个新的ViewHolder对象.
	 * 
	 * @param adapter
	 */
	RegionGroupViewHolder(RegionGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
