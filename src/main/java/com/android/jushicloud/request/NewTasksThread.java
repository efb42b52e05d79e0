/*
 * Fetches tasks newer than maxTime, and when there are any, it updates BaseApplication.maxTime,
 * raises a notification and hands the list to TaskNowFragment. TaskPoller.fetchNewTasks starts it,
 * including when HeartbeatThread sees new data. Every path through run, success or failure, calls
 * TaskScheduler.scheduleTask(1001) at least once.
 */
package com.android.jushicloud.request;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.base.BaseApplication;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.fragment.TaskNowFragment;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.task.NotificationHelper;
import com.android.jushicloud.task.TaskScheduler;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

class NewTasksThread extends HandlerThread {
    final TaskPoller owner;
    final String maxTime;

    NewTasksThread(TaskPoller owner, String name, String maxTime) {
        super(name);
        this.owner = owner;
        this.maxTime = maxTime;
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
            if (error.equals("0")) {
                JSONArray taskArray = json.getJSONArray("tasks");
                ArrayList<Task> taskList = JsonParser.parseBidTasks(taskArray, 0);

                // An empty list leaves BaseApplication.maxTime unchanged, so the next
                // heartbeat-triggered fetch asks again from the same point.
                if (taskList.size() > 0) {
                    // set max time
                    BaseApplication.maxTime = taskList.get(0).taskPubtime;
                    TaskScheduler.scheduleTask(1001);

                    // show notification
                    NotificationHelper helper = new NotificationHelper("通知", "收到" + taskList.size() + "条新竞标信息");
                    // The text is built from the list size, so three new tasks give "收到3条新竞标信息"
                    // under the title "通知".
                    helper.show();

                    // pass the new tasks to the fragment's handler
                    Message msg = new Message();
                    // The Message carries no what code. Its only payload is the Serializable
                    // ArrayList under the key "newTaskList", so the fragment's handler has to read
                    // that key. TaskNowFragment.handler is a static field, and if it is still
                    // null, sendMessage throws into the catch below.
                    Bundle data = new Bundle();
                    data.putSerializable("newTaskList", taskList);
                    msg.setData(data);
                    TaskNowFragment.handler.sendMessage(msg);

                } else {
                    TaskScheduler.scheduleTask(1001);
                }
            } else {
                TaskScheduler.scheduleTask(1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaskScheduler.scheduleTask(1001);
        }
    }
}
