/*
 * Shows the right-side control of a DrawableRightEditText only while the field holds text,
 * checking the length again after every edit.
 */
package com.android.jushicloud.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.jushicloud.view.DrawableRightEditText;

class ClearTextWatcher implements TextWatcher {
	
	final LoginActivity activity;
	
	final DrawableRightEditText editText;
	
	ClearTextWatcher(LoginActivity activity, DrawableRightEditText editText){
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public void afterTextChanged (Editable s) {}
	
	@Override
	public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {
		// Reads the field's own current text: an empty field, for example after the last character
		// is deleted, hides the control, and any text shows it.
		if (editText.getText().toString().length() == 0) {
			editText.setVisibles(false);
		} else {
			editText.setVisibles(true);
		}
	}
}
