/*
 * Shows two horizontal image strips, one for task images and one for bid images, each a
 * RecyclerView with its own MaterialAdapter. Both lists come from the starting intent's extras
 * under "bidImages" and "taskImages" as serialized ArrayLists of MediaInfo, so the caller must put
 * them there. The only interaction is the back control in the title bar, which closes the screen.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.adapter.MaterialAdapter;
import com.android.jushicloud.base.AnalyticsActivity;
import com.android.jushicloud.model.MediaInfo;

import java.util.ArrayList;

public final class MaterialPicActivity extends AnalyticsActivity {
	/**
	 * Holds this instance; it is used as the Context for the layout managers and adapters.
	 */
	private Activity activity;

	private RecyclerView taskRecyclerView;
	private RecyclerView bidRecyclerView;
	private RecyclerView.LayoutManager taskLayoutManager;
	private RecyclerView.LayoutManager bidLayoutManager;

	private TextView titleView;
	private Button rightButton;
	private TextView backView;
	/**
	 * Empty starting values only; initViews replaces both lists with the ones taken from the
	 * intent.
	 */
	private ArrayList<MediaInfo> bidImages = new ArrayList<MediaInfo>();
	private ArrayList<MediaInfo> taskImages = new ArrayList<MediaInfo>();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.f_left_ibtn :
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.f_material);
		initViews();
	}

	private void initViews() {
		Bundle extras = getIntent().getExtras();

		backView = (TextView) findViewById(R.id.f_left_ibtn);
		titleView = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		backView.setText(R.string.upload_detail);
		rightButton.setVisibility(View.GONE);
		titleView.setText(R.string.all_images);
		backView.setOnClickListener(this);

		// Unchecked cast: the extras need an ArrayList of MediaInfo under each of the two keys.
		bidImages = (ArrayList<MediaInfo>) extras.getSerializable("bidImages");
		taskImages = (ArrayList<MediaInfo>) extras.getSerializable("taskImages");
		taskLayoutManager = new LinearLayoutManager(activity,
				LinearLayoutManager.HORIZONTAL, false);
		bidLayoutManager = new LinearLayoutManager(activity,
				LinearLayoutManager.HORIZONTAL, false);
		taskRecyclerView = (RecyclerView) this
				.findViewById(R.id.material_task_recyclerview);
		bidRecyclerView = (RecyclerView) this
				.findViewById(R.id.material_jinb_recyclerview);
		// A fixed size lets RecyclerView skip measuring itself again when the adapter contents
		// change.
		bidRecyclerView.setHasFixedSize(true);
		taskRecyclerView.setHasFixedSize(true);
		taskRecyclerView.setLayoutManager(taskLayoutManager);
		bidRecyclerView.setLayoutManager(bidLayoutManager);
		MaterialAdapter taskAdapter = new MaterialAdapter(activity, taskImages);
		MaterialAdapter bidAdapter = new MaterialAdapter(activity, bidImages);
		taskRecyclerView.setAdapter(taskAdapter);
		bidRecyclerView.setAdapter(bidAdapter);

	}
}
