package com.android.jushicloud.callback;

import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PostObjectThread extends HandlerThread {
    final NetworkRequester owner;
    final String url;
    final RequestBody body;
    final ResponseHandler callback;

    PostObjectThread(NetworkRequester owner,
                     String tag,
                     String url,
                     RequestBody body,
                     ResponseHandler callback) {
        super(tag);
        this.owner = owner;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    /**
     * Runs on this new thread, which blocks on execute(); the result reaches the caller only
     * through dispatch.
     */
    @Override public void run() {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "jushicloud")
                .addHeader("Accept", "application/json; q=0.5")
                .post(body)
                .build();

        try {
            Response resp = owner.client.newCall(request).execute();
            // A non-2xx response is thrown as an IOException; the catch below sends the one 300.
            if (!resp.isSuccessful()) {
                resp.body().close();
                throw new IOException("Unexpected code " + resp);
            }
            //不能多次使用 resp.body().string() ，本函数特及此point
            String json = resp.body().string();
            // A body that is not a JSON object (an error page) throws here, and the catch below
            // sends 300 for it as for a network failure.
            JSONObject jsonObject = JSON.parseObject(json);
            Logger.debug("NetRequest", "json: " + jsonObject);

            //某些回调函数返回的非空结果
            callback.dispatch(200, jsonObject.toString());
        } catch (Exception e) {
            callback.dispatch(300, "");
            e.printStackTrace();
        }
    }
}
