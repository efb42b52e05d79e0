/*
 * Holds one image row's views for RecyclerView reuse; the constructor keeps only the root, and
 * icon stays null until assigned.
 */
package com.android.jushicloud.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public ImageView icon;

    public ImageViewHolder(View view) {
        super(view);

        root = view;
    }

}
