/*
 * Settings screen whose entries are inflated from the f_preference XML resource when the fragment
 * is created.
 */
package com.android.jushicloud.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.android.jushicloud.R;

/**
 * 软件设置
 */
public class SPreferenceFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.f_preference);
	}
}
