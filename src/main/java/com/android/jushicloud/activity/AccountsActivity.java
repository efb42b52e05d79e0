/*
 * Shows the user's money account for one month: nickname, month and total amounts, a percent
 * progress bar and a paged list of task records. BaseRefreshActivity supplies the swipe layout,
 * the recycler view and scroll paging. initData fetches page 1 of the current month as "getdata",
 * pull-to-refresh fetches it again as "refresh", and loadMore asks for the next page as "loading".
 * Every reply comes back through onJson, which routes on the action: "getdata" and "refresh"
 * rebuild the summary and the list, while "loading" appends. A month picked in DateActivity comes
 * back through onActivityResult.
 */
package com.android.jushicloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.AccountsAdapter;
import com.android.jushicloud.base.BaseRefreshActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.model.RecordInfo;
import com.android.jushicloud.request.UserCenterRequest;
import com.android.jushicloud.view.NumProgressBar;

import java.util.ArrayList;
import java.util.Date;

public final class AccountsActivity extends BaseRefreshActivity {
	
	private TextView backButton, titleText;
	
	private Button rightButton,monthButton;
	private TextView userNameText, moneyText, moneyAllText, statusText;

	/**
	 * setAdapter rebuilds this on every summary reply; loadMore and the later replies use
	 * whichever adapter was built last.
	 */
	private AccountsAdapter accountsAdapter;

	/**
	 * The page last requested for the current month; loadMore raises it before asking, and a
	 * refresh or a new month sets it back to 1.
	 */
	private int page = 1;

	private String month;
	NumProgressBar progressBar;
	TextView moreThanText;
	/**
	 * The list the current adapter shows: bindSummary replaces it with a new list before building
	 * a new adapter, while appendTasks adds to it in place.
	 */
	private ArrayList<RecordInfo> tasks = new ArrayList<RecordInfo>();
	
	/**
	 * Maps each server record onto a RecordInfo. A null array gives an empty list.
	 */
	private ArrayList<RecordInfo> parseTasks(JSONArray array){
		// This local list hides the field of the same name; each caller decides whether to replace
		// the field with it or append it.
		ArrayList<RecordInfo> tasks = new ArrayList<RecordInfo>();
		if (array != null) {
			for (int i=0;i<array.size();i++){  
				JSONObject obj = (JSONObject)array.get(i);  
				RecordInfo task = new RecordInfo();
				task.taskId = JsonParser.getString(obj, "task_id");
				task.created = JsonParser.getString(obj, "created");
				task.money = JsonParser.getString(obj, "money_modify");
				task.imageUrl = JsonParser.getString(obj, "task_img1");
				task.title = JsonParser.getString(obj, "task_title");
				tasks.add(task);
		   }
		}
		return tasks;
	}
	
	private void appendTasks(JSONObject result){
		JSONArray taskArray = result.getJSONArray("tasks");
		if (taskArray != null) {
			ArrayList<RecordInfo> records = parseTasks(taskArray);
			// An empty page changes nothing here; onJson still hides the footer afterwards.
			if (records.size()>0) {
				// Appends to the list the adapter shows, so the list keeps its place on the
				// screen. The footer row goes first, or it would stay between the pages.
				accountsAdapter.hideFooterProgress();
				tasks.addAll(records);
				accountsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void bindSummary(JSONObject result){
		String lastmonth = JsonParser.getString(result, "month_money");
		// getIntValue gives 0 when the key is missing, which counts as below 50 and starts the
		// progress thread with 0.
		int percent = result.getIntValue("percent");
		String total = JsonParser.getString(result, "user_money");
		String uname = JsonParser.getString(result, "user_nickname");
		
		userNameText.setText(uname);
		moneyText.setText(lastmonth + getResources().getString(R.string.jushi_money));
		moneyAllText.setText(total + getResources().getString(R.string.jushi_money));
		
		// 50 or more picks the second status text, e.g. 49 shows money_status_1 and 50 shows
		// money_status_2.
		if (percent >= 50) {
			statusText.setText(R.string.money_status_2);
		} else {
			statusText.setText(R.string.money_status_1);
		}
		
		// This must run before setAdapter, which wraps the field in a new adapter; the new list
		// drops any pages appended before it.
		tasks = parseTasks(result.getJSONArray("tasks"));
		AccountsProgressHandler handler = new AccountsProgressHandler(this);
		// The bar and label restart at 0 on every summary reply, and the thread gets the target
		// percent and the handler to report through; a negative percent leaves them at 0.
		progressBar.setmProgress(0);
		moreThanText.setText("0%");
		if (percent >= 0) {
			AccountsProgressThread progressThread = new AccountsProgressThread(this, percent, handler);
			progressThread.start();
		}
		
		// The argument is not used, because the override below builds its adapter from the current
		// tasks field.
		setAdapter(adapter);
	}
	
	@Override
	protected void initViews(){
		// Inherited flags, set here to turn on pull-to-refresh and scroll paging.
		swipeRefreshEnabled = true;
		scrollListenerEnabled = true;
	}
	
	@Override
	public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
		this.accountsAdapter = new AccountsAdapter(tasks,activity);
        recyclerView.setAdapter(this.accountsAdapter);
	}

	@Override
	public void onException(Exception ex) {

	}

	@Override
	public void onError(String error) {

	}

	@Override
	public void onFailure() {
		// Does the same reset as the end of onJson, so a failed request neither leaves the spinner
		// running nor blocks further paging.
		swipeRefreshLayout.setRefreshing(false);
		accountsAdapter.hideFooterProgress();
		canLoadMore = true;
	}

	@Override
	public void onResult(String action, Object object) {

	}
	
	@Override
	public void onJson(String action, Object object) {
		JSONObject result = JSON.parseObject(object.toString());
		String error = result.get("error").toString();
		// "0" in the error field means success; for any other value only a refresh gets its
		// spinner stopped.
		if (error.equals("0")) {
			if (action.equals("refresh")) {
				bindSummary(result);
				swipeRefreshLayout.setRefreshing(false);
			}else{
				if (action.equals("loading")) {				
					appendTasks(result);
				}else{
					if(action.equals("getdata")){
						bindSummary(result);
					}
				}
			}
		} else if (action.equals("refresh")) {
			swipeRefreshLayout.setRefreshing(false);
		}
		// Runs for every reply, so the footer goes away and paging is allowed again whatever the
		// action or result.
		accountsAdapter.hideFooterProgress();
		canLoadMore = true;
	}
	
	@Override
	protected void onRefreshData() {
		// A refresh restarts at the first page of the month currently shown.
		page = 1;
		UserCenterRequest userCenterRequest = new UserCenterRequest();
		userCenterRequest.getMoneyInfo(this,"refresh",month,page);
	}

	@Override
	public void loadMore() {
		accountsAdapter.showFooterProgress();
		UserCenterRequest userCenterRequest = new UserCenterRequest();
		// The pre-increment asks for the next page, e.g. after page 1 this requests page 2 and
		// leaves page at 2.
		userCenterRequest.getMoneyInfo(this,"loading",month,++page);
	}

	@Override
	public void showLoading() {
		accountsAdapter.showFooterProgress();
	}

	@Override
	public int getLayoutId() {
		return R.layout.f_accounts;
	}

	@Override
	public void initData() {
		progressBar=(NumProgressBar)findViewById(R.id.accounts_progress);
		backButton = (TextView) findViewById(R.id.f_left_ibtn);
		titleText = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		monthButton = (Button) findViewById(R.id.month_btn);
		userNameText = (TextView) findViewById(R.id.accounts_username);
		moneyText = (TextView) findViewById(R.id.accounts_money_text);
		moreThanText = (TextView) findViewById(R.id.accounts_more_than);
		moneyAllText = (TextView) findViewById(R.id.accounts_money_all); 
		statusText = (TextView) findViewById(R.id.text); 

		// 显示标题与监听事件
		backButton.setText(R.string.user_title);
		titleText.setText(R.string.user_account);
		rightButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Formats a four-digit year, a dash and a two-digit month; the same string goes on the
		// button and into every request.
		month = DateFormat.format("yyyy-MM", new Date()).toString();
		// 设置显示当前月份
		monthButton.setText(month);
		monthButton.setOnClickListener(this);
		UserCenterRequest userCenterRequest = new UserCenterRequest();
		userCenterRequest.getMoneyInfo(this,"getdata",month,page);
	}
	
	 @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
		 super.onActivityResult(requestCode, resultCode, data);  
        // 可以根据多个请求代码来作相应的操作  
        if(0 == requestCode && data != null )  
        {  
        	month = data.getStringExtra("return");
        	monthButton.setText(month);
        	UserCenterRequest userCenterRequest = new UserCenterRequest();
    		// The chosen month starts again from its first page.
    		userCenterRequest.getMoneyInfo(this,"getdata",data.getStringExtra("return"),page = 1);
        }  
    }  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.month_btn:
			startActivityForResult(new Intent(this, DateActivity.class), 0);
			break;
		case R.id.f_left_ibtn:
			activity.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the inherited field that setAdapter and the back click use.
		activity = this;
	}
}
