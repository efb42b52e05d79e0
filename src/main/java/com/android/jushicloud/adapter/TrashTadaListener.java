/*
 * Plays a 500 ms Tada animation on the trash icon, after a 100 ms delay, each time a row's
 * SwipeLayout opens. The icon is looked up inside the layout that opened, so the same listener
 * class serves every row.
 */
package com.android.jushicloud.adapter;

import com.android.jushicloud.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

class TrashTadaListener extends SimpleSwipeListener {
	
	final TaskListAdapter adapter;
	
	TrashTadaListener(TaskListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onOpen(SwipeLayout swipeLayout) {
		YoYo.with(Techniques.Tada).duration(500L).delay(100L).playOn(swipeLayout.findViewById(R.id.trash));
	}

}
