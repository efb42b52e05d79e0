/*
 * Hosts a registration flow as fragments swapped into the register_frame container, starting with
 * RegisterPhoneFragment. The first fragment is placed without a back stack entry, while
 * showFragment adds each later fragment to the back stack so popFragment returns to the previous
 * step. One Profile is created per activity, and getRegisterData hands it to any step that asks.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.jushicloud.R;
import com.android.jushicloud.base.AnalyticsActivity;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.fragment.RegisterPhoneFragment;
import com.android.jushicloud.model.Profile;
import com.android.jushicloud.model.SimpleItem;

public final class RegisterActivity extends AnalyticsActivity {
	private FrameLayout container;
	private RegisterPhoneFragment registerFragment;

	private Activity activity;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	public SimpleItem area;
	private Profile registerData;

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(R.layout.f_register);
		registerData = new Profile();
		container = (FrameLayout) findViewById(R.id.register_frame);
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		showFirstFragment();
		// Clears the stored "photoPath" preference each time registration starts.
		PrefsStore.putString("photoPath", "");
	}

	private void showFirstFragment() {
		registerFragment = new RegisterPhoneFragment();
		transaction.replace(R.id.register_frame, registerFragment).commit();
	}

	public void popFragment() {
		fragmentManager.popBackStack();
	}

	public void showFragment(int resId, Fragment fragment) {
		// Each commit needs a new transaction; the resId argument goes unused, and the container
		// is always register_frame.
		transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.register_frame, fragment).addToBackStack(null)
				.commit();
	}

	public Profile getRegisterData() {

		return this.registerData;
	}
}
