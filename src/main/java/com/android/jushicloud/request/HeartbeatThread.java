/*
 * Runs the same heartbeats check as HeartbeatCallThread but takes no callback. When the server
 * reports something new, it chains straight into TaskPoller.fetchNewTasks, whose NewTasksThread
 * updates BaseApplication.maxTime and notifies the task list. A body of "0", a non-2xx status or
 * an IOException leads to TaskScheduler.scheduleTask(1001) instead.
 */
package com.android.jushicloud.request;

import android.os.HandlerThread;

import com.android.jushicloud.base.BaseApplication;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.task.TaskScheduler;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

class HeartbeatThread extends HandlerThread {
    final TaskPoller owner;
    final String maxTime;

    HeartbeatThread(TaskPoller owner, String name, String maxTime) {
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
                .url("http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_task&act=heartbeats")
                .header("User-Agent", "sampleclient")
                .addHeader("Accept", "application/json; q=0.5")
                .post(formBody)
                .build();
        // A non-2xx status is turned into an IOException, so it shares the catch below with
        // network errors.
        try {
            Response response = owner.client.newCall(request).execute();
            if (!response.isSuccessful()) {
                TaskScheduler.scheduleTask(1001);
                throw new IOException("Unexpected code " + response);
            }
            String body = response.body().string();
            if (body.equals("0")) {
                TaskScheduler.scheduleTask(1001);
            } else {
                // The follow-up fetch uses BaseApplication.maxTime, not this thread's maxTime
                // field, so it reads whatever value NewTasksThread last stored there.
                owner.fetchNewTasks(BaseApplication.maxTime);
            }
        } catch (IOException e) {
            TaskScheduler.scheduleTask(1001);
            e.printStackTrace();
        }
    }
}
