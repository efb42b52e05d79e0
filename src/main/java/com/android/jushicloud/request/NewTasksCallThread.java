/*
 * Fetches tasks newer than maxTime from the newtasks endpoint on its own thread. It passes the
 * parsed JSON object to the ResponseHandler made by TaskPoller.loadNewTasks. The server's "error"
 * field decides the outcome: "0" dispatches the whole object with code 200, and anything else
 * calls TaskScheduler.scheduleTask(1001). run is overridden, so no Looper is started; the thread
 * performs one blocking call on the owner's shared client and exits.
 */
package com.android.jushicloud.request;

import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.callback.ResponseHandler;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.task.TaskScheduler;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

class NewTasksCallThread extends HandlerThread {
    final TaskPoller owner;
    final String maxTime;
    final ResponseHandler callback;

    NewTasksCallThread(TaskPoller owner, String name, String maxTime, ResponseHandler callback) {
        super(name);
        this.owner = owner;
        this.maxTime = maxTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("max_time", maxTime)
                .build();

        Request request = new Request.Builder()
                .url("http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_task&act=newtasks")
                .header("User-Agent", "sampleclient")
                .addHeader("Accept", "application/json; q=0.5")
                .post(formBody)
                .build();

        Logger.debug("NewTaskRequest", "url " + "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_task&act=newtasks"
                + "&token=***" + "&max_time=" + maxTime);
        // The catch takes Exception, not only IOException. A body that is not JSON therefore also
        // ends in scheduleTask(1001), and so does one without an "error" key, where get returns
        // null and toString throws.
        try {
            Response response = owner.client.newCall(request).execute();
            if (!response.isSuccessful()) {
                TaskScheduler.scheduleTask(1001);
                throw new IOException("Unexpected code " + response);
            }
            Logger.info("NewTaskRequest", "response:" + response);
            String body = response.body().string();
            JSONObject json = JSON.parseObject(body);
            String error = json.get("error").toString();

            Logger.info("NewTaskRequest", "json: " + json);
            // Only this success branch skips scheduleTask(1001). The callback receives the
            // JSONObject itself, not the raw string.
            if (error.equals("0")) {
                callback.dispatch(200, json);
            } else {
                TaskScheduler.scheduleTask(1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaskScheduler.scheduleTask(1001);
        }
    }
}
