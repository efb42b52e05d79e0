package com.android.jushicloud.adapter;

import android.widget.TextView;

/**
 * RegionViewHolder
 * <p>
 * Holds the views of one region row.
 */
final class RegionViewHolder {
    /**
     * Back reference to the owning adapter; nameView is set by getView.
     */
    final RegionAdapter adapter;
    public TextView nameView;

    RegionViewHolder(RegionAdapter adapter){
        this.adapter = adapter;
    }
}
