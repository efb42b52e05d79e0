package com.android.jushicloud.base;

import android.support.v7.widget.RecyclerView;

/**
 * Triggers load-more once the last item becomes visible.
 */
class ActivityScrollListener extends RecyclerView.OnScrollListener {

    final BaseRefreshActivity activity;

    ActivityScrollListener(BaseRefreshActivity a) {
        activity = a;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        activity.visibleItemCount = activity.layoutManager.getChildCount();
        activity.firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
        activity.totalItemCount = activity.layoutManager.getItemCount();

        // Example: with first visible item 15, 5 visible and 20 total, the sum reaches the total
        // and a load starts. canLoadMore keeps it from starting again until it is reset. Only a
        // scroll down counts: the layout pass after each page also reports a scroll (dy 0), which
        // would otherwise ask for page after page while the list is shorter than the screen.
        if (dy > 0 && activity.canLoadMore && (activity.firstVisibleItem + activity.visibleItemCount) >= activity.totalItemCount) {

            activity.setCanLoadMore(false);
            activity.showLoading();
            activity.loadMore();
        }
    }
}
