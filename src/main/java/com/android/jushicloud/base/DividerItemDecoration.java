/*
 * Works only with a LinearLayoutManager. getItemOffsets reserves a gap before every item from
 * adapter position 1 on: the divider's intrinsic height for vertical lists, or its width for
 * horizontal ones. onDraw then paints the drawable into those gaps for each attached child. Both
 * methods call getOrientation, which throws IllegalStateException for any other layout manager. A
 * null drawable turns the decoration off.
 */
package com.android.jushicloud.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a divider between rows of the RecyclerView
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Both flags start false; the first lets position 0 get a divider drawn, and the last adds one
     * after the last attached child.
     */
    private boolean drawFirstDivider = false;
    private boolean drawLastDivider = false;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private int getOrientation(RecyclerView rv){
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)rv.getLayoutManager();
            return layoutManager.getOrientation();
        }
        else{
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if(divider == null){
            return;
        }

        // getChildAdapterPosition gives 0 for the first item and NO_POSITION, which is -1, for a
        // view without an adapter position, so neither gets a gap.
        if(parent.getChildAdapterPosition(view) < 1){
            return;
        }

        if(getOrientation(parent) == LinearLayoutManager.VERTICAL){
            // Example: a divider 2 pixels tall shifts each item after the first down by 2 pixels.
            outRect.top = divider.getIntrinsicHeight();
        }
        else{
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(divider == null){
            super.onDraw(c, parent, state);
            return;
        }

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int size;
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();

        // The cross-axis bounds stay the same for every child. Example: a width of 1080 with 16
        // padding on each side gives left 16 and right 1064.
        if(orientation == LinearLayoutManager.VERTICAL){
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        }
        else{ //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        int i = 0;
        // Only attached children are visited, so dividers are drawn just for the items that are
        // currently laid out.
        for(; i<childCount; i++){
            View child = parent.getChildAt(i);
            // Adapter position 0 has no gap before it (see getItemOffsets), so it is skipped; any
            // other first visible child has one.
            if(!drawFirstDivider && parent.getChildAdapterPosition(child) < 1){
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if(orientation == LinearLayoutManager.VERTICAL){
                // The reserved gap lies above the top margin, so the divider ends where the margin
                // begins.
                top = child.getTop() - params.topMargin - size;
                // Example: a child top of 200, a top margin of 8 and a size of 2 give a divider
                // from 190 to 192.
                bottom = top + size;
            }
            else{ //horizontal
                left = child.getLeft() - params.leftMargin - size;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // The last divider starts past the last child's bottom or right margin, on the opposite
        // side from the gaps drawn above.
        if(drawLastDivider && childCount > 0){
            View child = parent.getChildAt(childCount- 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if(orientation == LinearLayoutManager.VERTICAL){
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            }
            else{ //horizontal
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
