/*
 * Passes the SwipeRefreshLayout pull gesture to the BaseRefreshActivity it was built with:
 * onRefresh writes a debug log entry, then calls that activity's onRefreshData.
 */
package com.android.jushicloud.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.jushicloud.log.Logger;

class ActivityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BaseRefreshActivity activity;

    ActivityRefreshListener(BaseRefreshActivity a) {
        activity = a;
    }

    @Override
    public void onRefresh() {
        Logger.debug("BaseRefreshActivity", "onRefresh called from SwipeRefreshLayout");

        // This method performs the actual data-refresh operation.
        activity.onRefreshData();
    }
}
