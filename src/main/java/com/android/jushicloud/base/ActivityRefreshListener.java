package com.android.jushicloud.base;

import android.support.v4.widget.aw;

import com.android.jushicloud.log.Logger;

/**
 * Forwards the refresh gesture to the activity's onRefreshData.
 */
class ActivityRefreshListener implements aw {

    final BaseRefreshActivity activity;

    ActivityRefreshListener(BaseRefreshActivity a) {
        activity = a;
    }

    @Override
    public void a() {
        Logger.debug("BaseRefreshActivity", "onRefresh called from SwipeRefreshLayout");

        // This method performs the actual data-refresh operation.
        activity.onRefreshData();
    }
}
