package com.android.jushicloud.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.be;

class MarkScrollListener extends be {

	/**
	 * Reference to the owning fragment. Both overrides below only forward to the superclass.
	 */
	final TaskMarkFragment markFragment;

	MarkScrollListener(TaskMarkFragment fragment) {
		super();
		markFragment = fragment;
	}

	@Override
	public void a(RecyclerView recyclerView, int newState) {
		super.a(recyclerView, newState);
	}

	@Override
	public void a(RecyclerView recyclerView, int dx, int dy) {
		super.a(recyclerView, dx, dy);
	}
}
