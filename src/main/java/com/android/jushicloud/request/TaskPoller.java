/*
 * Launches the task-polling threads, which all share one OkHttpClient from HttpClientHolder
 * through the client field. startHeartbeat and fetchNewTasks run without a caller callback and
 * chain into each other and into TaskScheduler. checkNewTasks and loadNewTasks make the same two
 * requests but report to a RequestCallback wrapped by RequestBase.newHandler. Each call starts a
 * fresh thread, so overlapping calls run at the same time.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.callback.HttpClientHolder;
import com.android.jushicloud.callback.RequestBase;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.callback.ResponseHandler;
import com.squareup.okhttp.OkHttpClient;

public class TaskPoller extends RequestBase {

    /**
     * The field is package-private, and the worker threads reach it as owner.client.
     */
    final OkHttpClient client = HttpClientHolder.getClient();

    // for heartbeat
    public void startHeartbeat(String max_time) {
        HeartbeatThread heartbeatThread = new HeartbeatThread(this, "hasNewTask", max_time);
        heartbeatThread.start();
    }

    public void checkNewTasks(RequestCallback callback, String max_time) {
        ResponseHandler responseHandler = this.newHandler(callback, "hasNewTask");
        HeartbeatCallThread heartbeatCallThread = new HeartbeatCallThread(this,
                "hasNewTask", max_time, responseHandler);
        heartbeatCallThread.start();
    }

    // for new tasks
    public void fetchNewTasks(String maxTime) {
        NewTasksThread newTasksThread = new NewTasksThread(this, "getNewTasks", maxTime);
        newTasksThread.start();
    }

    public void loadNewTasks(RequestCallback callback, String max_time) {
        ResponseHandler responseHandler = this.newHandler(callback, "getNewTasks");
        NewTasksCallThread newTasksCallThread = new NewTasksCallThread(this,
                "getNewTasks", max_time, responseHandler);
        newTasksCallThread.start();
    }
}
