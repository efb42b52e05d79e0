/*
 * Settings screen for choosing which message categories the user receives, laid out as eight
 * Switch controls. initViews binds each switch by id and gives it its own SwitchTagListener, built
 * from this activity and that switch. As a result, switch changes go through those listeners and
 * not through onClick. The back control in the title bar finishes the activity, while the right
 * button is blanked with empty text and a background color.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.base.AnalyticsActivity;

/**
 * 接收消息类型设置
 * 
 */
public final class MsgTypeActiity extends AnalyticsActivity {

	/**
	 * Set to this in onCreate; onClick uses it to finish the screen.
	 */
	private Activity activity;
	private Switch popSwitch, hardwareSwitch, materialSwitch, jewelrySwitch,
			crystalSwitch, glassSwitch, chinaSwitch, woodSwitch;
	private Button rightButton;
	private TextView backView;
	private TextView titleView;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.f_left_ibtn :
				activity.finish();
				break;

			default :
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.f_msgtype_set);
		// Runs after setContentView, because every findViewById in initViews needs the inflated
		// layout.
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.f_left_ibtn);
		titleView = (TextView) findViewById(R.id.f_title_text);
		rightButton = (Button) findViewById(R.id.f_right_ibtn);
		popSwitch = (Switch) findViewById(R.id.switch_pop);
		hardwareSwitch = (Switch) findViewById(R.id.switch_five);
		materialSwitch = (Switch) findViewById(R.id.switch_matr);
		jewelrySwitch = (Switch) findViewById(R.id.switch_jewelry);
		crystalSwitch = (Switch) findViewById(R.id.switch_water);
		glassSwitch = (Switch) findViewById(R.id.switch_boli);
		chinaSwitch = (Switch) findViewById(R.id.switch_china);
		woodSwitch = (Switch) findViewById(R.id.switch_tree);
		// Each listener is handed the switch it is attached to, so one listener type serves all
		// eight categories.
		popSwitch.setOnCheckedChangeListener(new SwitchTagListener(
				this, popSwitch));
		hardwareSwitch.setOnCheckedChangeListener(new SwitchTagListener(
				this, hardwareSwitch));
		materialSwitch
				.setOnCheckedChangeListener(new SwitchTagListener(
						this, materialSwitch));
		jewelrySwitch
				.setOnCheckedChangeListener(new SwitchTagListener(
						this, jewelrySwitch));
		crystalSwitch.setOnCheckedChangeListener(new SwitchTagListener(
				this, crystalSwitch));
		glassSwitch.setOnCheckedChangeListener(new SwitchTagListener(
				this, glassSwitch));
		chinaSwitch.setOnCheckedChangeListener(new SwitchTagListener(
				this, chinaSwitch));
		woodSwitch.setOnCheckedChangeListener(new SwitchTagListener(
				this, woodSwitch));

		titleView.setText(R.string.msg_type_setting);
		backView.setText(R.string.user_title);
		// With empty text the right button stays in the layout instead of being hidden.
		rightButton.setText("");
		rightButton.setBackgroundColor(getResources().getColor(
				R.color.contents_text));
		backView.setOnClickListener(this);
	}

}
