package com.android.jushicloud.adapter;

import com.android.jushicloud.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * Swipe listener that plays a tada animation on the row's trash icon, lasting 500 ms after a 100
 * ms delay.
 */
class TrashTadaListener extends com.daimajia.swipe.SimpleSwipeListener {
	
	final TaskListAdapter adapter;
	
	TrashTadaListener(TaskListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onOpen(SwipeLayout swipeLayout) {
		com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Tada).duration(500L).delay(100L).playOn(swipeLayout.findViewById(R.id.trash));
	}

}
