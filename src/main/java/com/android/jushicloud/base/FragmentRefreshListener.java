package com.android.jushicloud.base;

import android.support.v4.widget.aw;

import com.android.jushicloud.log.Logger;

/**
 * Forwards the refresh gesture to the fragment's onRefreshData.
 */
class FragmentRefreshListener implements aw {

    final BaseRecyclerViewFragment fragment;

    FragmentRefreshListener(BaseRecyclerViewFragment f) {
        fragment = f;
    }

    @Override
    public void a() {
        Logger.debug("BaseRecyclerViewFragment", "onRefresh called from SwipeRefreshLayout");

        // This method performs the actual data-refresh operation.
        fragment.onRefreshData();
    }
}
