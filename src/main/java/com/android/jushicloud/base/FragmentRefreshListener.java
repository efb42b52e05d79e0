/*
 * Passes the SwipeRefreshLayout pull gesture to the BaseRecyclerViewFragment it was built with:
 * onRefresh writes a debug log entry, then calls that fragment's onRefreshData.
 */
package com.android.jushicloud.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.jushicloud.log.Logger;

class FragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BaseRecyclerViewFragment fragment;

    FragmentRefreshListener(BaseRecyclerViewFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        Logger.debug("BaseRecyclerViewFragment", "onRefresh called from SwipeRefreshLayout");

        // This method performs the actual data-refresh operation.
        fragment.onRefreshData();
    }
}
