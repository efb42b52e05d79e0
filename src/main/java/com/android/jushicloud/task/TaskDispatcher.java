/*
 * Turns a task id into work: 1001 starts a TaskPoller heartbeat with BaseApplication's max time,
 * and other ids do nothing.
 */
package com.android.jushicloud.task;

import com.android.jushicloud.base.BaseApplication;
import com.android.jushicloud.request.TaskPoller;

/**
 * 定时任务分发器
 */
public class TaskDispatcher {

	public void dispatch(int taskId) {
		switch (taskId) {
			case 1001 :
				TaskPoller poller = new TaskPoller();
				poller.startHeartbeat(BaseApplication.getMaxTime());
				break;
			default :
				break;
		}

	}

}
