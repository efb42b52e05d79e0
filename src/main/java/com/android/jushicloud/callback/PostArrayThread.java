/*
 * Posts one request through the shared client on its own thread and turns a JSON array reply into
 * Goods results: for the action "getGoods" it dispatches the whole list with code 200, and for
 * "getGoodsDetail" only the first Goods. A network error, a non-2xx status, or a parse or cast
 * failure is each sent as code 300 with an empty string. The ResponseHandler carries the result
 * back to the thread whose Looper it was built on.
 */
package com.android.jushicloud.callback;

import android.os.HandlerThread;

import com.alibaba.fastjson.JSONArray;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.Goods;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * 参考 PostObjectThread
 */
class PostArrayThread extends HandlerThread {
    final NetworkRequester owner;
    final String url;
    final RequestBody body;
    final ResponseHandler callback;
    final String action;
    /**
     * tag names the thread and action chooses the parser; NetworkRequester passes the same api
     * string for both.
     */
    PostArrayThread( NetworkRequester owner, String tag, String url, RequestBody body, ResponseHandler callback, String action) {
        super( tag );
        this.owner = owner;
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void run() {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "jushicloud")
                .addHeader("Accept", "application/json; q=0.5")
                .post(body)
                .build();

        try{
            Response resp = owner.client.newCall(request).execute();
            // A non-2xx response is thrown as an IOException; the catch below sends the one 300.
            if( !resp.isSuccessful() ) {
                resp.body().close();
                throw new IOException("Unexpected code " + resp );
            }

            // For an action other than these two, nothing is dispatched, so the callback receives
            // no call at all.
            if(action.equals("getGoods") ){
                //不能多次使用 resp.body().string() ，本函数特及此point
                String json = resp.body().string();
                // A body that is not a JSON array fails this parse or cast; the catch below sends
                // 300 for it as for a network failure.
                JSONArray jsonArray = (JSONArray) JSONArray.parse(json);
                Logger.debug("NetRequest", "jsonArray:" + jsonArray);
                Logger.debug("NetRequest", "jsonArray:" + jsonArray.size());
                ArrayList<Goods> goodsList = JsonParser.parseGoods( jsonArray);
                callback.dispatch( 200, goodsList );
            }else if(action.equals("getGoodsDetail")){
                //不能多次使用 resp.body().string() ，本函数特及此point
                String json = resp.body().string();
                JSONArray jsonArray = (JSONArray) JSONArray.parse(json);
                Logger.debug("NetRequest", "json: " + json);
                ArrayList<Goods> goodsList = JsonParser.parseGoods(jsonArray);
                // An empty array dispatches nothing, neither 200 nor 300.
                if(goodsList.size()>0){
                    Goods goods = goodsList.get(0);
                    callback.dispatch( 200, goods );
                }
            }
        } catch (Exception e) {
            // The empty payload is ignored, because CallbackHandler maps 300 to onFailure.
            callback.dispatch(300, "");
            e.printStackTrace();
        }
    }
}
