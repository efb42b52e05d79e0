/*
 * Paged list of the user's finished tasks with four filter tabs: all, bid, finalist and bid done.
 * Clicks, refresh and load-more send a TaskRequests call tagged "getdata", "refresh" or "loading",
 * and onJson picks its branch by that tag: a new list with a new adapter, new data for the
 * existing adapter, or an appended page. Every path shares the page and currentTab fields; tab 0
 * uses loadTasks and the other tabs use filterTasks with the tab number. The adapter exists only
 * after the first "getdata" reply, so load-more, refresh replies and failures expect it by then.
 */
package com.android.jushicloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.DoneTaskAdapter;
import com.android.jushicloud.base.BaseRecyclerViewFragment;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.request.TaskRequests;

import java.util.ArrayList;

public class TaskDoneFragment extends BaseRecyclerViewFragment implements View.OnClickListener,
		RequestCallback {

	private TextView bidText;

	private TextView finalistText;

	private TextView bidDoneText;

	private TextView allText;

	private ImageView bidImage;

	private ImageView finalistImage;

	private ImageView bidDoneImage;

	private ImageView allImage;

	private DoneTaskAdapter adapter;

	/**
	 * Number of the last page loaded; reset to 1 whenever the list is replaced and raised by one
	 * each time a "loading" page arrives.
	 */
	private int page = 1;

	private ArrayList<Task> tasks = new ArrayList<Task>();

	private int currentTab = 0;// 0=查询全部,1=查询投标,2=查询入围,3=查询中标

	@Override
	protected void initViews() {

	}

	private void bindListeners() {
		bidText.setOnClickListener(this);
		finalistText.setOnClickListener(this);
		bidDoneText.setOnClickListener(this);
		allText.setOnClickListener(this);

		bidImage.setOnClickListener(this);
		finalistImage.setOnClickListener(this);
		bidDoneImage.setOnClickListener(this);
		allImage.setOnClickListener(this);
	}

	/**
	 * Gives the selected tab's text the button drawable and sets the other three to white; a
	 * currentTab outside 0 to 3 changes nothing.
	 */
	private void updateTabBackground() {
		switch (currentTab) {
		case 0://全部
			bidText.setBackgroundResource(R.color.white);
			bidDoneText.setBackgroundResource(R.color.white);
			finalistText.setBackgroundResource(R.color.white);
			allText.setBackgroundResource(R.drawable.login_out_button);
			break;
		case 1://投标
			bidText.setBackgroundResource(R.drawable.login_out_button);
			bidDoneText.setBackgroundResource(R.color.white);
			finalistText.setBackgroundResource(R.color.white);
			allText.setBackgroundResource(R.color.white);
			break;
		case 2://入围
			bidText.setBackgroundResource(R.color.white);
			bidDoneText.setBackgroundResource(R.color.white);
			finalistText.setBackgroundResource(R.drawable.login_out_button);
			allText.setBackgroundResource(R.color.white);
			break;
		case 3://中标
			bidText.setBackgroundResource(R.color.white);
			bidDoneText.setBackgroundResource(R.drawable.login_out_button);
			finalistText.setBackgroundResource(R.color.white);
			allText.setBackgroundResource(R.color.white);
			break;
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its listeners are made once and kept in rootView, so later calls reuse
		// them.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_fragment_task_done, container, false);

			bidText = (TextView) rootView.findViewById(R.id.task_bid_text);
			finalistText = (TextView) rootView.findViewById(R.id.task_finalist_text);
			bidDoneText = (TextView) rootView.findViewById(R.id.task_bid_done_text);
			allText = (TextView) rootView.findViewById(R.id.task_all_text);

			bidImage = (ImageView) rootView.findViewById(R.id.task_bid_image);
			finalistImage = (ImageView) rootView.findViewById(R.id.task_finalist_image);
			bidDoneImage = (ImageView) rootView.findViewById(R.id.task_bid_done_image);
			allImage = (ImageView) rootView.findViewById(R.id.task_all_image);

			bindListeners();
		}
		// Each time the view is created, the list of all tasks is requested again from page 1 and
		// the selected tab goes back to "all".
		page = 1;
		loadTasks();

		currentTab = 0;

		updateTabBackground();

		return rootView;
	}

	@Override
	public void onFailure() {
		adapter.hideFooterProgress();
		swipeRefreshLayout.setRefreshing(false);
		// Opens load-more again so the same page can be requested once more.
		canLoadMore = true;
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
		// Any error other than "0" shows the server message whatever the tag, and leaves page,
		// footer and refresh spinner as they are.
		JSONObject jsonObject = JSON.parseObject(response.toString());
		String error = jsonObject.get("error").toString();
		if (error.equals("0")) {
			if (function.equals("getdata")) {
				JSONArray jsonArray = jsonObject.getJSONArray("tasks");
				// A first page replaces the list and gets a new adapter, which drops the rows of
				// the tab shown before.
				tasks = JsonParser.parseTasks(jsonArray);
				initAdapter();
			} else if (function.equals("refresh")) {
				JSONArray jsonArray = jsonObject.getJSONArray("tasks");
				tasks = JsonParser.parseTasks(jsonArray);
				adapter.setTasks(tasks);
				swipeRefreshLayout.setRefreshing(false);
			} else if (function.equals("loading")) {
				JSONArray jsonArray = jsonObject.getJSONArray("tasks");
				// For example, with page 1 shown, a "loading" reply for page 2 is appended and
				// page becomes 2.
				tasks.addAll(JsonParser.parseTasks(jsonArray));
				page++;
				adapter.setTasks(tasks);
				adapter.hideFooterProgress();
				canLoadMore = true;
			}
		} else {
			String message = jsonObject.get("message").toString();
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onRefreshData() {
		page = 1;
		// Refresh keeps the current tab and starts again at page 1.
		if (currentTab == 0) {
			new TaskRequests().loadTasks(this, "refresh", page);
		} else {
			new TaskRequests().filterTasks(this, "refresh", page, currentTab);
		}
	}

	@Override
	public void loadMore() {
		if (currentTab == 0) {
			// The next page is asked for, and page advances only when it arrives, so a failed page
			// is asked for again. For example, after page 2 has loaded, the next call asks for page 3.
			new TaskRequests().loadTasks(this, "loading", page + 1);
		} else {
			new TaskRequests().filterTasks(this, "loading", page + 1, currentTab);
		}
		// The footer is shown after the request goes out; the "loading" reply or onFailure hides
		// it.
		adapter.showFooterProgress();
	}

	/**
	 * Builds a fresh adapter over the current tasks list each time it is called.
	 */
	@Override
	public void initAdapter() {
		adapter = new DoneTaskAdapter(rootView.getContext(), tasks);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showLoading() {
		adapter.showFooterProgress();
	}

	/**
	 * Requests the unfiltered list under the "getdata" tag; createContentView calls it after
	 * setting page to 1.
	 */
	public void loadTasks() {
		new TaskRequests().loadTasks(this, "getdata", page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_bid_image:
		case R.id.task_bid_text:
			// Clicking the tab already selected keeps page as it is, so the same page number is
			// requested again; switching tabs goes back to page 1 and stops the refresh spinner.
			if (currentTab != 1) {
				page = 1;
				swipeRefreshLayout.setRefreshing(false);
			}
			currentTab = 1;
			updateTabBackground();
			new TaskRequests().filterTasks(this, "getdata", page, currentTab);
			break;
		case R.id.task_finalist_image:
		case R.id.task_finalist_text:
			if (currentTab != 2) {
				page = 1;
				swipeRefreshLayout.setRefreshing(false);
			}
			currentTab = 2;
			updateTabBackground();
			new TaskRequests().filterTasks(this, "getdata", page, currentTab);
			break;
		case R.id.task_bid_done_image:
		case R.id.task_bid_done_text:
			if (currentTab != 3) {
				page = 1;
				swipeRefreshLayout.setRefreshing(false);
			}
			currentTab = 3;
			updateTabBackground();
			new TaskRequests().filterTasks(this, "getdata", page, currentTab);
			break;
		case R.id.task_all_image:
		case R.id.task_all_text:
			if (currentTab != 0) {
				page = 1;
				swipeRefreshLayout.setRefreshing(false);
			}
			currentTab = 0;
			updateTabBackground();
			new TaskRequests().loadTasks(this, "getdata", page);
			break;
		}
	}
}
