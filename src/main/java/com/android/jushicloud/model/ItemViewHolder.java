/*
 * Holds one item row's views for RecyclerView reuse. Both constructors do the same work: they keep
 * only the root view, leaving the image and text fields null until assigned.
 */
package com.android.jushicloud.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image;
    public TextView nameText;
    public TextView dateText;
    public TextView contentText;
    public View root;

    public ItemViewHolder(View view) {
        super(view);

        root = view;
    }

    public ItemViewHolder(View view, int viewType) {
        super(view);

        root = view;
    }

}
