package com.android.jushicloud.adapter;

import android.widget.Switch;
import android.widget.TextView;

/**
 * TypeViewHolder
 * <p>
 * Holds the views of one type row.
 */
final class TypeViewHolder {
    /**
     * Back reference to the owning adapter; the row views are set by getView.
     */
    final TypeListAdapter adapter;
    public TextView title;
    public Switch toggle;

    TypeViewHolder(TypeListAdapter adapter){
        this.adapter = adapter;
    }
}
