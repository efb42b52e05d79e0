package com.android.jushicloud.adapter;

import com.android.jushicloud.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * Swipe listener that plays a tada animation on the row's trash icon, lasting 500 ms after a 100
 * ms delay.
 */
class TrashTadaListener extends com.daimajia.swipe.a_2 {
	
	final TaskListAdapter adapter;
	
	TrashTadaListener(TaskListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(SwipeLayout swipeLayout) {
		com.daimajia.a.a.c_2.a(com.daimajia.a.a.b_2.Tada).a(500L).b(100L).a(swipeLayout.findViewById(R.id.trash));
	}

}
