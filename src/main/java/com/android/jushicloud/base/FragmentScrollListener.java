package com.android.jushicloud.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.be;

/**
 * Triggers load-more once the last item becomes visible.
 */
class FragmentScrollListener extends be {

    final BaseRecyclerViewFragment fragment;

    FragmentScrollListener(BaseRecyclerViewFragment f) {
        fragment = f;
    }

    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {

        fragment.visibleItemCount = fragment.layoutManager.i();
        fragment.firstVisibleItem = fragment.layoutManager.n();
        fragment.totalItemCount = fragment.layoutManager.v();

        // Example: with first visible item 15, 5 visible and 20 total, 15 + 5 >= 20, so the next
        // page loads. canLoadMore keeps the call from repeating on every scroll event.
        if (fragment.canLoadMore && (fragment.firstVisibleItem + fragment.visibleItemCount) >= fragment.totalItemCount) {
            // Cleared before loadMore so further scroll events during the load cannot start a
            // second load.
            fragment.setCanLoadMore(false);
            fragment.showLoading();
            fragment.loadMore();
        }
    }
}
