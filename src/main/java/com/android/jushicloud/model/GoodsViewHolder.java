/*
 * Holds one goods row's views for RecyclerView reuse. Both constructors do the same work: they
 * keep only the root view, so the image and text fields stay null until other code assigns them.
 */
package com.android.jushicloud.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image;
    public TextView nameText;
    public TextView amountText;
    public TextView stateText;
    public TextView dateText;
    public View root;

    public GoodsViewHolder(View view) {
        super(view);

        root = view;
    }

    public GoodsViewHolder(View view, int viewType) {
        super(view);

        root = view;
    }

}
