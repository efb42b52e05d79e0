/*
 * Handles a tap on a row's trash icon. It records the task in TaskMarkFragment's static
 * selectedTask, then asks a new InterestRequests to cancel interest in that taskId, reporting
 * through the adapter's callback. The static field is set before the request starts.
 */
package com.android.jushicloud.adapter;

import android.view.View;

import com.android.jushicloud.fragment.TaskMarkFragment;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.request.InterestRequests;

class TrashClickListener implements View.OnClickListener {

	final TaskListAdapter adapter;
	final Task task;

	TrashClickListener(TaskListAdapter adapter, Task task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		TaskMarkFragment.selectedTask = task;
		InterestRequests requests = new InterestRequests();
		requests.cancelInterest(adapter.callback, task.taskId);
	}
}
