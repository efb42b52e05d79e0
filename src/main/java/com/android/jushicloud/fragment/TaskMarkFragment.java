/*
 * Paged list of the tasks the user has marked as interests, loaded through InterestRequests under
 * the tags "getdata", "refresh" and "loading". onJson reads the "list" array. The first two tags
 * replace the list, showing the no-data text when it is empty and otherwise building a new
 * adapter; "loading" appends a page. An "interestcancel" reply removes the task held in the static
 * selectedTask, so that field must name the cancelled task before the reply arrives.
 */
package com.android.jushicloud.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.TaskListAdapter;
import com.android.jushicloud.base.BaseRecyclerViewFragment;
import com.android.jushicloud.base.DividerItemDecoration;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.request.InterestRequests;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

public class TaskMarkFragment extends BaseRecyclerViewFragment implements RequestCallback {

	/**
	 * Static, so every instance shares it; in this class it is read only when an "interestcancel"
	 * reply is handled.
	 */
	public static Task selectedTask;

	private TaskListAdapter adapter;

	private int page = 1;

	private ArrayList<Task> tasks = new ArrayList<Task>();

	private TextView emptyText;

	private DividerItemDecoration divider;

	/**
	 * The same listener object is added to the list on each initAdapter call.
	 */
	RecyclerView.OnScrollListener scrollListener = new MarkScrollListener(this);

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_fragment_task_mark, container, false);
		}
		// Looked up on every call, unlike the inflated view, which is kept after the first call.
		emptyText = (TextView) rootView.findViewById(R.id.task_mark_nodata);

		page = 1;
		new InterestRequests().loadInterests(this, "getdata", page);

		return rootView;
	}

	@Override
	public void onFailure() {
		swipeRefreshLayout.setRefreshing(false);
		adapter.hideFooterProgress();
		canLoadMore = true;
	}

	@Override
	public void onException(Exception error) {

	}

	@Override
	public void onError(String data) {

	}

	@Override
	public void onResult(String function, Object result) {

	}

	@Override
	public void onJson(String function, Object response) {
		JSONObject jsonObject = JSON.parseObject(response.toString());
		String error = jsonObject.get("error").toString();
		if (error.equals("0")) {
			if (function.equals("getdata")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				tasks = JsonParser.parseMarkedTasks(jsonArray);
				// An empty first page shows the no-data text and empties the adapter.
				if (tasks.size() <= 0) {
					emptyText.setVisibility(View.VISIBLE);
					adapter.setTasks(tasks);
				} else {
					emptyText.setVisibility(View.GONE);
					initAdapter();
				}
			} else if (function.equals("refresh")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				tasks = JsonParser.parseMarkedTasks(jsonArray);
				if (tasks.size() <= 0) {
					emptyText.setVisibility(View.VISIBLE);
					adapter.setTasks(tasks);
				} else {
					emptyText.setVisibility(View.GONE);
					initAdapter();
				}
				// The spinner stops only on a successful refresh reply or in onFailure.
				swipeRefreshLayout.setRefreshing(false);
			} else if (function.equals("loading")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				tasks.addAll(JsonParser.parseMarkedTasks(jsonArray));
				// page counts the pages received: with page 1 shown, a "loading" reply for page 2
				// is appended and page becomes 2.
				page++;
				if (tasks.size() <= 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
					adapter.setTasks(tasks);
					adapter.hideFooterProgress();
				}
				adapter.hideFooterProgress();
				canLoadMore = true;
			} else if (function.equals("interestcancel")) {// 取消兴趣
				// remove matches by the Task's equals, so the list must hold that object or one
				// equal to it.
				tasks.remove(selectedTask);
				adapter.setTasks(tasks);
			}
		} else {
			String message = jsonObject.get("message").toString();
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initViews() {
		swipeRefreshEnabled = true;
		scrollListenerEnabled = true;
	}

	@Override
	protected void onRefreshData() {
		// Refresh restarts at page 1, and its reply replaces the whole list.
		page = 1;
		new InterestRequests().loadInterests(this, "refresh", page);
	}

	@Override
	public void loadMore() {
		adapter.showFooterProgress();
		// The footer is shown before the next page is requested; the page number advances only
		// when that page arrives, so a failed page is asked for again.
		new InterestRequests().loadInterests(this, "loading", page + 1);
	}

	@Override
	public void initAdapter() {
		adapter = new TaskListAdapter(rootView.getContext(), this, tasks);
		// Single mode of the swipe library lets only one swiped row be open at a time.
		adapter.setMode(Attributes.Mode.Single);
		// The list outlives each adapter, so the divider added last time is taken off first.
		recyclerView.removeItemDecoration(divider);
		divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));
		recyclerView.addItemDecoration(divider);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override
	public void showLoading() {
		adapter.showFooterProgress();
	}
}
