/*
 * List of new tasks, refreshed by polling and filtered by a search box. Each onResume clears the
 * list, cancels scheduled task 1001 and sends a check with maxTime. A "hasNewTask" reply sends a
 * load, and a "getNewTasks" reply replaces allTasks, builds the adapter, stores the first task's
 * publish time in BaseApplication.maxTime and schedules task 1001 again. NewTaskHandler, made at
 * each view creation and kept in the static handler, puts pushed tasks in front of allTasks.
 */
package com.android.jushicloud.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.NewTaskAdapter;
import com.android.jushicloud.base.BaseApplication;
import com.android.jushicloud.base.BaseRecyclerViewFragment;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.request.TaskPoller;
import com.android.jushicloud.task.TaskScheduler;

import java.util.ArrayList;

public class TaskNowFragment extends BaseRecyclerViewFragment implements View.OnClickListener,
		RequestCallback {

	EditText searchEdit;

	private ImageView searchIcon;

	NewTaskAdapter taskAdapter;

	TextView emptyText;

	/**
	 * Sent with both poll requests; this class never assigns it after its starting "0".
	 */
	private String maxTime = "0";

	/**
	 * Package-visible so NewTaskHandler can add pushed tasks to it.
	 */
	ArrayList<Task> allTasks = new ArrayList<Task>();

	public static Handler handler;

	private ArrayList<Task> filteredTasks = new ArrayList<Task>();

	private TextWatcher watcher = new SearchTextWatcher(this);

	@Override
	protected void initViews() {
		swipeRefreshEnabled = false;
		scrollListenerEnabled = false;
	}

	final void filterTasks(String condition) {
		// filteredTasks is reused across searches, so it is cleared first.
		filteredTasks.clear();

		if (condition.equals("") || condition == null) {
			// An empty search puts back the adapter over allTasks.
			initAdapter();
		} else {
			for (Task task : allTasks) {
				// A title that contains the text as typed is taken at once; otherwise a
				// case-insensitive match is tried, so "Pump" also finds a title containing "pump".
				if (task.taskTitle.contains(condition)) {
					filteredTasks.add(task);
				} else {
					if (task.taskTitle.toLowerCase().contains(condition.toLowerCase())) {
						filteredTasks.add(task);
					}
				}
			}

			taskAdapter = new NewTaskAdapter(rootView.getContext(), filteredTasks);
			recyclerView.setAdapter(taskAdapter);
		}
	}

	private void bindViews() {
		emptyText = (TextView) rootView.findViewById(R.id.task_now_nodata);

		searchEdit = (EditText) rootView.findViewById(R.id.search_edittext);
		searchIcon = (ImageView) rootView.findViewById(R.id.search_imageview);

		searchIcon.setOnClickListener(this);
		searchEdit.addTextChangedListener(watcher);
	}

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		// The static handler points at the newest fragment instance, so pushed tasks reach the
		// view made last.
		handler = new NewTaskHandler(this);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_fragment_task_now, container, false);
		}
		bindViews();
		createHandler();
		return rootView;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onException(Exception e) {

	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onResult(String function, Object result) {

	}

	@Override
	public void onJson(String function, Object response) {
		if (function.equals("hasNewTask")) {
			new TaskPoller().loadNewTasks(this, maxTime);
		} else if (function.equals("getNewTasks")) {
			JSONObject jsonObject = JSON.parseObject(response.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("tasks");

			allTasks = JsonParser.parseBidTasks(jsonArray, 1);
			// An empty reply only shows the no-data text; no adapter is built and no next poll is
			// scheduled.
			if (allTasks.size() <= 0) {
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
				initAdapter();

				// The first task's publish time becomes the max_time of the next poll.
				if (allTasks.get(0).taskPubtime != null) {
					BaseApplication.maxTime = allTasks.get(0).taskPubtime;
				}
				TaskScheduler.scheduleTask(1001);
			}
		}
	}

	@Override
	protected void onRefreshData() {
	}

	@Override
	public void loadMore() {
	}

	@Override
	public void initAdapter() {
		taskAdapter = new NewTaskAdapter(rootView.getContext(), allTasks);
		recyclerView.setAdapter(taskAdapter);
	}

	@Override
	public void showLoading() {
		taskAdapter.showFooterProgress();
	}

	public void loadNewTasks() {
		// The list starts empty for the check's reply; task 1001 is cancelled here and scheduled
		// again only after a non-empty "getNewTasks" reply.
		allTasks.clear();

		TaskScheduler.cancelTask(1001);

		new TaskPoller().checkNewTasks(this, maxTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadNewTasks();
	}
}
