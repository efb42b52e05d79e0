/*
 * Marks, lists and unmarks tasks the user is interested in. doInterest and cancelInterest post a
 * task_id to the doit and cancel actions under the fixed ids "interestdoit" and "interestcancel".
 * loadInterests pages through the list with a callbackId the caller chooses. Every call carries
 * the PrefsStore token and is followed by a debug log with the token masked.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class InterestRequests {

    public void doInterest(RequestCallback callback, String task_id) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("task_id", task_id)
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_interest&act=doit";
        new NetworkRequester().postForObject(callback, "interestdoit", url, formBody);
        Logger.debug("InterestRequest", "url " + url + "&token=***"
                + "&taskId=" + task_id);
    }

    // 我感兴趣的项目列表
    public void loadInterests(RequestCallback callback, String callbackId, int page) {
        // The page size is fixed at 10, and the page is sent as text, so page 1 posts
        // currentPage="1".
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("currentPage", page + "")
                .add("pageSize", "10")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_interest&act=interestList";
        new NetworkRequester().postForObject(callback, callbackId, url, formBody);
        Logger.debug("InterestRequest", "url " + url + "&token=***"
                + "&currentPage=" + page + "&pageSize=10");
    }

    /**
     * Builds the same form as doInterest; only the action and the callback id differ.
     */
    public void cancelInterest(RequestCallback callback, String task_id) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("task_id", task_id)
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_interest&act=cancel";
        new NetworkRequester().postForObject(callback, "interestcancel", url, formBody);
        Logger.debug("InterestRequest", "url " + url + "&token=***"
                + "&taskId=" + task_id);
    }
}
