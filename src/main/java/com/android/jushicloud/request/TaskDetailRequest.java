/*
 * Fetches the details of one task. getTaskDetail posts the stored login token and the task id as a
 * form to the task info action, through a NetworkRequester tagged taskDetail. The reply is
 * delivered to the caller's callback.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * 任务详情接口封装
 * @Description: 任务详情接口封装
 * @Package: com.android.jushicloud.request
 */
public class TaskDetailRequest  {
    public TaskDetailRequest(){
    }

    public void getTaskDetail(RequestCallback callback, String taskId) {
        // Read on every call, so the token saved most recently in PrefsStore is the one sent.
        String token =  PrefsStore.getString("token", "");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("task_id",taskId)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_task&act=info";
        String tag = "taskDetail";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("TaskDetailRequest", "url " + url
                + "&task_id=" + taskId);
    }
}
