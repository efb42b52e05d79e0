/*
 * Builds form posts for the bid endpoints and hands each one to a new NetworkRequester, which
 * reports the result to the caller's RequestCallback. getBidInfo reads the bid details for one
 * task, and createBid submits a bid. Both read the token from PrefsStore at call time, so a token
 * stored after login is used without recreating this class.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class BidRequests {

    private static final String TAG = BidRequests.class.getSimpleName();

    // 获取项目竞标信息
    public void getBidInfo(RequestCallback callback, String task_id) {
        // The token falls back to an empty string when PrefsStore holds none, and the same
        // fallback applies to createBid.
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("task_id", task_id)
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_bid&act=info";
        new NetworkRequester().postForObject(callback, "getbidinfo", url, formBody);
    }

    // 竞标
    public void createBid(RequestCallback callback, String bid_price, String bid_stock, String bid_minimum,
                          String bid_sendtime, String bid_company, String bid_contact, String bid_addr,
                          String bid_task_id, String bid_images,String bid_remark) {
        // Several form keys differ from the parameter names: bid_task_id is sent as task_id,
        // bid_images as imgs and bid_remark as bid_remarks. Renaming a parameter must therefore
        // leave these keys as they are.
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("bid_price", bid_price)
                .add("bid_stock", bid_stock)
                .add("bid_minimum", bid_minimum)
                .add("bid_sendtime", bid_sendtime)
                .add("bid_company", bid_company)
                .add("bid_contact", bid_contact)
                .add("bid_addr", bid_addr)
                .add("task_id", bid_task_id)
                .add("imgs", bid_images)
                .add("bid_remarks", bid_remark)
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_bid&act=create";
        new NetworkRequester().postForObject(callback, "bid", url, formBody);
    }
}
