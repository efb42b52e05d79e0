package com.android.jushicloud.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose pull only starts when none of the given children can still scroll up,
 * so the list under it scrolls back to its top before a refresh begins.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren = new View[0];

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Looks up ids among this layout's descendants, so call this after inflation. An id
            // not found leaves null, which canChildScrollUp skips.
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        for (View child : swipeableChildren) {
            // Hidden children are skipped. The -1 asks whether the child can still scroll towards
            // its top.
            if (child != null && child.isShown() && ViewCompat.canScrollVertically(child, -1)) {
                return true;
            }
        }
        return false;
    }
}
