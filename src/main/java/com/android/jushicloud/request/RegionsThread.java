/*
 * Posts a parent_id to the regions endpoint on a one-off thread and returns the child regions as a
 * JSON array through the ResponseHandler from RegionPoller. Unlike the task threads, it sends no
 * token and never calls TaskScheduler. Success dispatches the array with code 200, and every
 * caught failure dispatches code 300 with an empty string.
 */
package com.android.jushicloud.request;

import android.os.HandlerThread;

import com.alibaba.fastjson.JSONArray;
import com.android.jushicloud.callback.ResponseHandler;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

class RegionsThread extends HandlerThread {
    final RegionPoller owner;
    final String parentId;
    final ResponseHandler callback;

    RegionsThread(RegionPoller owner, String name, String parentId,
                  ResponseHandler callback) {
        super(name);
        this.owner = owner;
        this.parentId = parentId;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestBody formBody = new FormEncodingBuilder()
                .add("parent_id", parentId)
                .build();

        Request request = new Request.Builder()
                .url("http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=regions")
                .header("User-Agent", "sampleclient")
                .addHeader("Accept", "application/json; q=0.5")
                .post(formBody)
                .build();

        Logger.debug("RegionsRequest", "url " + "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=regions"
                + "&parent_id=" + parentId);
        try {
            Response response = owner.client.newCall(request).execute();
            // The body is closed here because the string() call below is skipped, which releases
            // the connection. The exception then leads to dispatch(300, "").
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
            Logger.info("RegionsRequest", "response:" + response);
            String body = response.body().string();
            // The cast throws ClassCastException when the body parses to a JSON object rather than
            // an array, and that is also caught and reported as code 300.
            JSONArray jsonArray = (JSONArray) JSONArray.parse(body);
            Logger.info("RegionsRequest", "jsonArray:" + jsonArray);
            Logger.info("RegionsRequest", "jsonArray:" + jsonArray.size());

            if (jsonArray != null) {
                callback.dispatch(200, jsonArray);
            }
        } catch (Exception e) {
            callback.dispatch(300, "");
            e.printStackTrace();
        }
    }
}
