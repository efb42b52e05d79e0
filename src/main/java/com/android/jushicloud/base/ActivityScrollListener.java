package com.android.jushicloud.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.be;

/**
 * Triggers load-more once the last item becomes visible.
 */
class ActivityScrollListener extends be {

    final BaseRefreshActivity activity;

    ActivityScrollListener(BaseRefreshActivity a) {
        activity = a;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {

        activity.visibleItemCount = activity.layoutManager.i();
        activity.firstVisibleItem = activity.layoutManager.n();
        activity.totalItemCount = activity.layoutManager.v();

        // Example: with first visible item 15, 5 visible and 20 total, the sum reaches the total
        // and a load starts. canLoadMore keeps it from starting again until it is reset.
        if (activity.canLoadMore && (activity.firstVisibleItem + activity.visibleItemCount) >= activity.totalItemCount) {

            activity.setCanLoadMore(false);
            activity.showLoading();
            activity.loadMore();
        }
    }
}
