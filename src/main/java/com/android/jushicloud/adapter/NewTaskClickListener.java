/*
 * Opens TaskDetailActivity for the tapped task, putting the whole Task in the extras as a
 * Serializable under the key task. NewTaskAdapter attaches it to each row's root on every bind,
 * and the adapter's context starts the activity.
 */
package com.android.jushicloud.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.activity.TaskDetailActivity;
import com.android.jushicloud.model.Task;

class NewTaskClickListener implements View.OnClickListener {

	final NewTaskAdapter adapter;
	final Task task;

	NewTaskClickListener(NewTaskAdapter adapter, Task task) {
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
