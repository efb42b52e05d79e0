/*
 * Loads the task list one page at a time, either unfiltered or filtered by a numeric status. Each
 * call posts through NetworkRequester with the stored token and a callbackId the caller chooses.
 * Both calls fix the page size at ten and log the URL with the token masked.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestBase;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class TaskRequests extends RequestBase {

    // 加载任务列表
    public void loadTasks(RequestCallback callback, String callbackId, int page) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("page", page + "")
                .add("pagesize", "10")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_bid&act=tasks";
        new NetworkRequester().postForObject(callback, callbackId, url, formBody);
        Logger.debug("GetTasksRequest", "url " + url + "&token=***"
                + "&currentPage=" + page + "&pageSize=10");
    }

    // 筛选任务列表
    public void filterTasks(RequestCallback callback, String callbackId, int page, int status) {
        // page and status are sent as text, so page 2 with status 1 posts page="2", pagesize="10"
        // and status="1".
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("page", page + "")
                .add("pagesize", "10")
                .add("status", status + "")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_bid&act=filter";
        new NetworkRequester().postForObject(callback, callbackId, url, formBody);
        Logger.debug("GetTasksRequest", "url " + url + "&token=***"
                + "&currentPage=" + page + "&pageSize=10&status=" + status);
    }
}
