/*
 * Main-thread handler for TaskNowFragment. Each message carries a serialized task list under
 * "newTaskList"; those tasks go in front of the fragment's shared allTasks, the adapter is given
 * the combined list, and the no-data text is hidden.
 */
package com.android.jushicloud.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.jushicloud.model.Task;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class NewTaskHandler extends Handler {

	final TaskNowFragment fragment;

	NewTaskHandler(TaskNowFragment taskNowFragment) {
		super();
		fragment = taskNowFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ArrayList<Task> newTaskList = (ArrayList<Task>) msg.getData()
				.getSerializable("newTaskList");

		fragment.allTasks.addAll(0, newTaskList);

		fragment.taskAdapter.setTasks(fragment.allTasks);
		fragment.emptyText.setVisibility(View.GONE);
	}
}
