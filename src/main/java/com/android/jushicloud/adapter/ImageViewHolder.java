package com.android.jushicloud.adapter;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ImageViewHolder
 * <p>
 * Holds the views of one grid image.
 */
final class ImageViewHolder  {
    /**
     * Back reference to the owning adapter; the view fields are set by getView.
     */
    final ImageGridAdapter adapter;
    public ImageView imageView;
    public SimpleDraweeView drawee;

    ImageViewHolder(ImageGridAdapter adapter){
        this.adapter = adapter;
    }
}
