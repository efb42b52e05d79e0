/*
 * Starts a background RegionsThread that loads the regions under one parent id. The thread uses
 * the OkHttpClient from HttpClientHolder and replies through a handler that RequestBase.newHandler
 * builds from the callback under the id "getRegions".
 */
package com.android.jushicloud.request;

import com.android.jushicloud.callback.HttpClientHolder;
import com.android.jushicloud.callback.RequestBase;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.callback.ResponseHandler;
import com.squareup.okhttp.OkHttpClient;

public class RegionPoller extends RequestBase {

    final OkHttpClient client = HttpClientHolder.getClient();

    public void loadRegions(RequestCallback callback, String parent_id) {
        ResponseHandler responseHandler = this.newHandler(callback, "getRegions");

        RegionsThread regionsThread = new RegionsThread(this, "getRegions", parent_id,
                responseHandler);
        regionsThread.start();
    }
}
