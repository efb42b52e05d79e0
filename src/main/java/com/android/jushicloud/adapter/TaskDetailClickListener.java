/*
 * Opens TaskDetailActivity for a task tapped in a TaskListAdapter row, putting the Task in the
 * extras as a Serializable under the key task. The adapter attaches a fresh instance to each row's
 * content layout on every bind, and its context starts the activity.
 */
package com.android.jushicloud.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.activity.TaskDetailActivity;
import com.android.jushicloud.model.Task;

class TaskDetailClickListener implements View.OnClickListener {

	final TaskListAdapter adapter;
	final Task task;

	TaskDetailClickListener(TaskListAdapter adapter, Task task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TaskDetailActivity.class);
		Bundle bundle = new Bundle();  
		bundle.putSerializable("task", task);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
