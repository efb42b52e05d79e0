/*
 * Scroll listener that holds its TaskMarkFragment and hands every scroll-state change and scroll
 * offset straight to the RecyclerView base listener, adding nothing of its own.
 */
package com.android.jushicloud.fragment;

import android.support.v7.widget.RecyclerView;

class MarkScrollListener extends RecyclerView.OnScrollListener {

	final TaskMarkFragment markFragment;

	MarkScrollListener(TaskMarkFragment fragment) {
		super();
		markFragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
	}
}
