/*
 * Shows one bidding task passed in through the intent as a serialized Task under "task", and
 * refreshes it from the server each time the screen resumes. onCreate binds the views and fills
 * them from that Task, and onResume then requests the detail by task id, so bindTaskData must run
 * first to set task. onJson handles three replies by api name: marking interest ("interestdoit"),
 * cancelling it ("interestcancel") and the detail ("taskDetail"). The detail reply fills the image
 * grid and updates the bid count and the bidding button. Clicks open the comments or bidding
 * screen with task ids in a bundle, or toggle interest according to the current isInterest value.
 */
package com.android.jushicloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.ImageGridAdapter;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.model.MediaInfo;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.request.InterestRequests;
import com.android.jushicloud.request.TaskDetailRequest;

import java.util.ArrayList;

public class TaskDetailActivity extends CallbackAnalyticsActivity {

	private TextView titleView;
	private Button rightButton;
	private TextView backView;
	private TextView biddingTextView;
	private TextView titleTextView;
	private TextView statusTextView;
	private TextView joinNumTextView;
	private TextView commissionTextView;
	private TextView instructionTextView;
	private TextView taskNumberTextView;
	private TextView maxPriceTextView;
	private TextView daysTextView;
	private TextView envProtectionTextView;
	private RelativeLayout discussLayout;
	private Button biddingButton;
	private Button interestButton;
	/**
	 * Set by bindTaskData from the intent and updated by onJson when interest changes; onClick and
	 * onResume both read it.
	 */
	private Task task;
	private GridView imagesGridView;
	private ImageGridAdapter imageAdapter;
	/**
	 * Replaced with the parsed images on each successful taskDetail reply.
	 */
	private ArrayList<MediaInfo> images = new ArrayList<MediaInfo>();

	private void bindTaskData() {
		Bundle extras = getIntent().getExtras();
		task = (Task) extras.getSerializable("task");

		titleTextView.setText(task.taskTitle);
		String status = "";
		// Stays 0 when taskStatus is null or empty, so such a task shows the status_0 text.
		int taskStatus = 0;
		if (!(task.taskStatus == null || task.taskStatus.equals("")))
			taskStatus = Integer.valueOf(task.taskStatus);

		// Codes 0 to 5 each map to their own string; any other number leaves status empty, so only
		// the bid_status prefix is shown.
		switch (taskStatus) {
		case 0:
			status = getResources().getString(R.string.status_0);
			break;
		case 1:
			status = getResources().getString(R.string.status_1);
			break;
		case 2:
			status = getResources().getString(R.string.status_2);
			break;
		case 3:
			status = getResources().getString(R.string.status_3);
			break;
		case 4:
			status = getResources().getString(R.string.status_4);
			break;
		case 5:
			status = getResources().getString(R.string.status_5);
			break;

		default:
			break;
		}
		statusTextView.setText(getResources().getString(R.string.bid_status)
				+ status);
		joinNumTextView.setText(getResources()
				.getString(R.string.joinnumber_1)
				+ task.taskJoinnum
				+ getResources().getString(R.string.joinnumber_2));
		// This view gets the bare join count, while the line above wraps the same count between
		// the two joinnumber strings.
		biddingTextView.setText(task.taskJoinnum);
		commissionTextView.setText(getResources().getString(R.string.commssion)
				+ task.taskCommission);

		instructionTextView.setText(task.taskDesc);
		taskNumberTextView.setText(getResources().getString(
				R.string.task_number_title)
				+ task.taskNumber + task.taskUnit);
		// Built as prefix, then taskDays, then unit; e.g. a taskDays of 7 shows the prefix, 7 and
		// then the unit_day text.
		daysTextView.setText(getResources().getString(
				R.string.task_cycle_title)
				+ task.taskDays + getResources().getString(R.string.unit_day));
		maxPriceTextView.setText(getResources().getString(
				R.string.task_max_price_title)
				+ task.taskMaxprice
				+ getResources().getString(R.string.unit_price));

		String envProtectionText = getResources().getString(
				R.string.task_envprotection_title);
		// Only the exact string "0" gives the no text; any other value, including empty, shows
		// yes.
		if (task.taskEnvprotection.equals("0")) {
			envProtectionText += getResources()
					.getString(R.string.task_envprotection_no);
		} else {
			envProtectionText += getResources().getString(
					R.string.task_envprotection_yes);
		}
		envProtectionTextView.setText(envProtectionText);

		// 绑定监听
		backView.setOnClickListener(this);
		discussLayout.setOnClickListener(this);
		biddingButton.setOnClickListener(this);
		interestButton.setOnClickListener(this);

		// Only "1" changes the label; otherwise the button keeps the text from the layout.
		if (task.isInterest.equals("1")) {
			interestButton.setText(R.string.interested);
		}

		// Bidding is turned off when the status is anything but "1", the user has already bid, or
		// limittime parses to zero or less. For example, status "1", bided "0" and limittime "0"
		// still disable the button.
		if (!"1".equals(task.taskStatus) || task.bided.equals("1")
				|| Integer.valueOf(task.limittime) <= 0) {
			biddingButton.setText(R.string.bidding_stoped);
			biddingButton.setBackgroundResource(R.drawable.gray_button);
			biddingButton.setEnabled(false);
		}

	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.f_left_ibtn);
		titleView = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		titleView.setText(R.string.bid_detail);
		backView.setText(R.string.tasks_title);
		rightButton.setVisibility(View.GONE);
		biddingTextView = (TextView) findViewById(R.id.bidding_textview);
		titleTextView = (TextView) findViewById(R.id.bid_title_textview);
		statusTextView = (TextView) findViewById(R.id.bid_status_textview);
		joinNumTextView = (TextView) findViewById(R.id.bid_joinnum_textview);
		commissionTextView = (TextView) findViewById(R.id.bid_commission_textview);
		instructionTextView = (TextView) findViewById(R.id.instruction_textview);
		taskNumberTextView = (TextView) findViewById(R.id.task_number_textview);
		maxPriceTextView = (TextView) findViewById(R.id.task_max_price_textview);
		daysTextView = (TextView) findViewById(R.id.task_days_textview);
		envProtectionTextView = (TextView) findViewById(R.id.task_envprotection_textview);
		discussLayout = (RelativeLayout) findViewById(R.id.discuss_layout);
		biddingButton = (Button) findViewById(R.id.bidding_btn);
		interestButton = (Button) findViewById(R.id.interest_btn);
		imagesGridView = (GridView) findViewById(R.id.task_images_gridview);
	}

	@Override
	public void onResult(String api, Object result) {
	}

	@Override
	public void onException(Exception e) {
	}

	@Override
	public void onError(String message) {
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onJson(String api, Object result) {
		// An interest reply with error "0" updates both the label and task.isInterest, which
		// onClick reads to pick the next request. Any other error shows the server's message as a
		// toast and changes nothing.
		if (api.equals("interestdoit")) {
			JSONObject json = JSON.parseObject(result.toString());
			String error = json.get("error").toString();
			if (error.equals("0")) {
				interestButton.setText(R.string.interested);
				task.isInterest = "1";
			} else {
				String message = json.get("message").toString();
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} else if (api.equals("interestcancel")) {
			JSONObject json = JSON.parseObject(result.toString());
			String error = json.get("error").toString();
			if (error.equals("0")) {
				interestButton.setText(R.string.interest);
				task.isInterest = "0";
			} else {
				String message = json.get("message").toString();
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} else if(api.equals("taskDetail")){
			JSONObject json = JSON.parseObject(result.toString());
			String error = json.get("error").toString();
			if(error.equals("0")){
				JSONObject taskJson = json.getJSONObject("task");
				// JsonParser.getString reads these fields; bided sits on the reply itself, not
				// inside task.
				String taskStatus = JsonParser.getString(taskJson,"task_status");
				String bided = JsonParser.getString(json,"bided");
				String joinNum = JsonParser.getString(taskJson,"task_joinnum");
				
				JSONArray imagesJson = json.getJSONArray("images");
				images = JsonParser.parseImages(imagesJson);
				imageAdapter = new ImageGridAdapter(this,images);
				imagesGridView.setAdapter(imageAdapter);

				// Unlike the check in bindTaskData, this one does not look at limittime, and it
				// only disables the button, never enables it.
				if(!taskStatus.equals("1") || bided.equals("1")){
					biddingButton.setText(R.string.bidding_stoped);
					biddingButton.setBackgroundResource(R.drawable.gray_button);
				    biddingButton.setEnabled(false);
				}
				// The join count from the server replaces the one that came with the intent, in
				// both views.
				joinNumTextView.setText(getResources()
						.getString(R.string.joinnumber_1)
						+ joinNum
						+ getResources().getString(R.string.joinnumber_2));
				biddingTextView.setText(joinNum);
			}
		}

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// One bundle serves whichever branch runs; only the branches that start an activity fill
		// it.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.f_left_ibtn:
			finish();
			break;
		case R.id.discuss_layout:
			intent = new Intent(this, CommentsActivity.class);
			bundle.putString("task_id", task.taskId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bidding_btn:
			intent = new Intent(this, BidActivity.class);
			bundle.putString("bid_unit", task.taskUnit);
			bundle.putString("task_id", task.taskId);
			bundle.putString("task_title", task.taskTitle);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.interest_btn:
			// The current isInterest value picks the request: "0" sends doInterest, anything else
			// sends cancelInterest.
			if (task.isInterest.equals("0")) {
				new InterestRequests().doInterest(this, task.taskId);
			} else {
				new InterestRequests().cancelInterest(this, task.taskId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		initViews();
		bindTaskData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on every resume, including the first, so the detail is fetched when
		// the screen opens and again on return from the comments or bidding screen.
		new TaskDetailRequest().getTaskDetail(this, task.taskId);
	}
}
