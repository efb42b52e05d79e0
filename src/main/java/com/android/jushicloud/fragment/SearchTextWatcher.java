/*
 * Forwards every finished edit of the search field to TaskNowFragment.filterTasks as a plain
 * string. The other two callbacks are empty, so filtering runs once per edit.
 */
package com.android.jushicloud.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the new-task list by title as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

	final TaskNowFragment fragment;

	SearchTextWatcher(TaskNowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole current text is passed each time, so an emptied field passes an empty string.
		fragment.filterTasks(s.toString());
	}
}
