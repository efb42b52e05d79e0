/*
 * Shows a task together with the bid placed on it. onCreate finds the views, then bindTask fills
 * the task fields from the serializable "task" extra and requests the bid through
 * BidRequests.getBidInfo. The "getbidinfo" reply in onJson fills the bid fields, two image grids
 * and a status banner. The image lists parsed from that reply are also what the show-all button
 * passes to MaterialPicActivity.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.ImageGridAdapter;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.model.MediaInfo;
import com.android.jushicloud.model.Task;
import com.android.jushicloud.request.BidRequests;

import java.util.ArrayList;

public final class UploadDetailActivity extends CallbackAnalyticsActivity {
	
	/**
	 * Set to this in onCreate; the back button finishes through it.
	 */
	private Activity												activity;
	
	private ImageView												statusImage;
	private TextView												bidStatusTip;
	private TextView												taskTitleText;
	private TextView												taskDescText;
	private TextView												taskNumberText;
	private TextView												taskPriceText;
	private TextView												taskDaysText;
	private TextView												envProtectionText;
	private TextView												bidPriceTotalText;
	private TextView												bidDaysText;
	private TextView												bidStockText;
	private TextView												minNumberText;
	private TextView												bidCompanyText;
	private TextView												bidTelText;
	private TextView												bidAddressText;
	private TextView												bidRemarkText;
																	
	private TextView												showAllButton;
																	
	private Task													task;
	private TextView												leftText;
	private TextView												titleText;
	private Button													rightButton;
	private GridView												taskImagesGrid;
	private GridView												bidImagesGrid;
	private ImageGridAdapter										taskImageAdapter;
	private ImageGridAdapter										bidImageAdapter;
	/**
	 * Both lists start empty and are replaced, not appended to, when the bid reply arrives, so
	 * show-all sends empty lists if tapped before then.
	 */
	private ArrayList<MediaInfo>									bidImages	= new ArrayList<MediaInfo>();
	private ArrayList<MediaInfo>									taskImages	= new ArrayList<MediaInfo>();
	
	private void bindTask () {
		titleText.setText(R.string.upload_detail);
		leftText.setText(R.string.app_name);
		rightButton.setText(R.string.screen);
		// The right button is styled and then hidden; INVISIBLE keeps its space in the title bar,
		// unlike GONE.
		rightButton.setBackgroundColor(getResources().getColor(R.color.contents_text));
		rightButton.setVisibility(View.INVISIBLE);
		leftText.setOnClickListener(this);
		showAllButton.setOnClickListener(this);
		// Requires a "task" extra holding a Task; its taskId is used for the bid request below.
		task = (Task) getIntent().getExtras().getSerializable("task");
		taskTitleText.setText(task.taskTitle);
		taskDescText.setText(task.taskDesc);
		// Number and unit are joined with no space, for example "20" and a unit of "t" give "20t".
		taskNumberText.setText(task.taskNumber + task.taskUnit);
		taskPriceText.setText(task.taskMaxprice + getResources().getString(R.string.unit_price));
		taskDaysText.setText(task.taskDays + getResources().getString(R.string.unit_day));
		// Only the exact string "1" shows the yes text; any other value shows no. The field must
		// not be null, because equals is called on it.
		if (task.taskEnvprotection.equals("1")) {
			envProtectionText.setText(R.string.task_envprotection_yes);
		} else {
			envProtectionText.setText(R.string.task_envprotection_no);
		}
		BidRequests request = new BidRequests();
		// Sent last, after every task field is set, because the reply overwrites some of them.
		request.getBidInfo(this, task.taskId);
	}
	
	private void initViews () {
		leftText = (TextView) findViewById(R.id.f_left_ibtn);
		titleText = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		bidStatusTip = (TextView) findViewById(R.id.bid_status_tip);
		statusImage = (ImageView) findViewById(R.id.bid_status_image);
		taskTitleText = (TextView) findViewById(R.id.task_title_text);
		taskDescText = (TextView) findViewById(R.id.task_desc_text);
		taskNumberText = (TextView) findViewById(R.id.task_number_text);
		taskPriceText = (TextView) findViewById(R.id.task_price_text);
		taskDaysText = (TextView) findViewById(R.id.task_days_text);
		envProtectionText = (TextView) findViewById(R.id.task_envprotection_text);
		bidImagesGrid = (GridView) findViewById(R.id.bid_images_gridview);
		taskImagesGrid = (GridView) findViewById(R.id.task_images_gridview);
		bidPriceTotalText = (TextView) findViewById(R.id.bid_price_total);
		bidDaysText = (TextView) findViewById(R.id.bid_days_text);
		bidStockText = (TextView) findViewById(R.id.bid_stock_text);
		minNumberText = (TextView) findViewById(R.id.min_number_text);
		bidCompanyText = (TextView) findViewById(R.id.bid_company_text);
		bidTelText = (TextView) findViewById(R.id.bid_tel_text);
		bidAddressText = (TextView) findViewById(R.id.bid_address_text);
		bidRemarkText = (TextView) findViewById(R.id.bid_remark_text);
		showAllButton = (TextView) findViewById(R.id.upload_show_all);
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.f_upload);
		initViews();
		// initViews must run first, because bindTask writes into the views it finds.
		bindTask();
	}
	
	@Override
	public void onClick (View v) {
		switch (v.getId()) {
			case R.id.f_left_ibtn:
				activity.finish();
				break;
			case R.id.upload_show_all:
				Intent intent = new Intent(this, MaterialPicActivity.class);
				Bundle bundle = new Bundle();
				// Passes whichever lists are current when tapped, so the picture screen sees the
				// bid reply's images only after it has arrived.
				bundle.putSerializable("bidImages", bidImages);
				bundle.putSerializable("taskImages", taskImages);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onError (String message) {}
	
	@Override
	public void onFailure () {}
	
	@Override
	public void onException (Exception exception) {}
	
	@Override
	public void onJson (String action, Object result) {
		// Replies for any other action are ignored.
		if (action.equals("getbidinfo")) {
			JSONObject json = JSON.parseObject(result.toString());
			// Only an error value of "0" is applied; otherwise every bid field keeps its layout
			// default.
			if (json.get("error").toString().equals("0")) {
				bidImages = JsonParser.parseImages(json.getJSONArray("bid_images"));
				taskImages = JsonParser.parseImages(json.getJSONArray("task_images"));
				// Each grid gets a new adapter over its freshly parsed list.
				taskImageAdapter = new ImageGridAdapter(this, taskImages);
				taskImagesGrid.setAdapter(taskImageAdapter);
				bidImageAdapter = new ImageGridAdapter(this, bidImages);
				bidImagesGrid.setAdapter(bidImageAdapter);
				JSONObject info = json.getJSONObject("info");
				String bidPrice = JsonParser.getString(info, "bid_price");
				String bidDay = JsonParser.getString(info, "bid_sendtime");
				String bidStock = JsonParser.getString(info, "bid_stock");
				String bidCompany = JsonParser.getString(info, "bid_company");
				String minNumber = JsonParser.getString(info, "bid_minimum");
				String bidTel = JsonParser.getString(info, "bid_contact");
				String bidAddr = JsonParser.getString(info, "bid_addr");
				String bidRemark = JsonParser.getString(info, "bid_remarks");
				String taskUnit = JsonParser.getString(info, "task_unit");
				String taskDesc = JsonParser.getString(info, "task_desc");
				String bidStatus = JsonParser.getString(info, "status");
				bidPriceTotalText.setText(bidPrice + getResources().getString(R.string.unit_price));
				bidDaysText.setText(bidDay + getResources().getString(R.string.unit_day));
				// Stock and minimum quantity use the unit from the reply, not the one from the
				// task extra.
				bidStockText.setText(bidStock + taskUnit);
				minNumberText.setText(minNumber + taskUnit);
				bidCompanyText.setText(bidCompany);
				bidAddressText.setText(bidAddr);
				bidTelText.setText(bidTel);
				bidRemarkText.setText(bidRemark);
				// Replaces the description that bindTask set from the extra with the server's
				// task_desc.
				taskDescText.setText(taskDesc);
				// A missing or empty status stays 0, which matches no case, so the banner keeps
				// its layout defaults. A value that is not an integer makes Integer.valueOf throw.
				int status = 0;
				if (bidStatus != null && !bidStatus.equals("")) {
					status = Integer.valueOf(bidStatus);
				}
				// Five statuses share three images: 1 and 2 use statusone, 3 and 4 use statustwo,
				// and 5 uses statusthree, each with its own tip text.
				switch (status) {
					case 1:
						statusImage.setImageResource(R.drawable.statusone);
						bidStatusTip.setText(R.string.bid_status_1);
						break;
					case 2:
						statusImage.setImageResource(R.drawable.statusone);
						bidStatusTip.setText(R.string.bid_status_1_1);
						break;
					case 3:
						statusImage.setImageResource(R.drawable.statustwo);
						bidStatusTip.setText(R.string.bid_status_2_1);
						break;
					case 4:
						statusImage.setImageResource(R.drawable.statustwo);
						bidStatusTip.setText(R.string.bid_status_2);
						break;
					case 5:
						statusImage.setImageResource(R.drawable.statusthree);
						bidStatusTip.setText(R.string.bid_status_3);
						break;
				}
			}
		}
	}
	
	@Override
	public void onResult (String action, Object result) {}
}
