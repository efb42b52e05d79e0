/*
 * Holds the views of one swipeable row for RecyclerView reuse. Both constructors keep only the
 * root; the image, text, icon, layout and swipe fields stay null until other code assigns them. A
 * holder is reused for different positions, so the timer field lets the next binding reach the
 * countdown that the previous binding started.
 */
package com.android.jushicloud.model;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class SwipeViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image;
    public TextView nameText;
    public TextView statusText;
    public TextView daysText;
    public TextView envProtectionText;
    public TextView maxPriceText;
    public TextView numberText;
    public TextView phoneText;
    public ImageView trashIcon;
    public RelativeLayout contentLayout;
    public SwipeLayout swipeLayout;
    public View root;
    /** The countdown writing into this row, cancelled when the row is bound again. */
    public CountDownTimer timer;

    public SwipeViewHolder(View view) {
        super(view);

        root = view;
    }

    public SwipeViewHolder(View view, int viewType) {
        super(view);

        root = view;
    }

}
