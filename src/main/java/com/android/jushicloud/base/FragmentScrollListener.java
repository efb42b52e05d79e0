package com.android.jushicloud.base;

import android.support.v7.widget.RecyclerView;

/**
 * Triggers load-more once the last item becomes visible.
 */
class FragmentScrollListener extends RecyclerView.OnScrollListener {

    final BaseRecyclerViewFragment fragment;

    FragmentScrollListener(BaseRecyclerViewFragment f) {
        fragment = f;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        fragment.visibleItemCount = fragment.layoutManager.getChildCount();
        fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.totalItemCount = fragment.layoutManager.getItemCount();

        // Example: with first visible item 15, 5 visible and 20 total, 15 + 5 >= 20, so the next
        // page loads. canLoadMore keeps the call from repeating on every scroll event. Only a
        // scroll down counts: the layout pass after each page also reports a scroll (dy 0), which
        // would otherwise ask for page after page while the list is shorter than the screen.
        if (dy > 0 && fragment.canLoadMore && (fragment.firstVisibleItem + fragment.visibleItemCount) >= fragment.totalItemCount) {
            // Cleared before loadMore so further scroll events during the load cannot start a
            // second load.
            fragment.setCanLoadMore(false);
            fragment.showLoading();
            fragment.loadMore();
        }
    }
}
