/*
 * Copies a switch's checked state into the tag of the Switch passed to the constructor, as "ON" or
 * "OFF", so that state can be read from the view's tag.
 */
package com.android.jushicloud.activity;

import android.widget.CompoundButton;
import android.widget.Switch;

class SwitchTagListener implements CompoundButton.OnCheckedChangeListener {
	
	final MsgTypeActiity activity;
	
	/**
	 * This view is tagged rather than buttonView, so it should be the switch this listener is
	 * attached to.
	 */
	private Switch switchView;
	
	SwitchTagListener(final MsgTypeActiity activity, Switch switchView){
		this.activity = activity;
		this.switchView = switchView;
	}
	
	@Override
	public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			switchView.setTag("ON");
		}else {
			switchView.setTag("OFF");
		}
	}
}
