/*
 * Opens UploadDetailActivity when a done-task row is tapped, putting the row's whole Task into the
 * extras under the "task" key.
 */
package com.android.jushicloud.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.activity.UploadDetailActivity;
import com.android.jushicloud.model.Task;

class TaskClickListener implements View.OnClickListener {
    final DoneTaskAdapter adapter;
    final Task task;

    TaskClickListener(DoneTaskAdapter adapter, Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UploadDetailActivity.class);
        Bundle bundle = new Bundle();
        // Extras are marshalled when the activity starts, so the receiver works on a copy, and its
        // changes do not reach this adapter's list.
        bundle.putSerializable("task", task);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
