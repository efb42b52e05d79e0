/*
 * Hosts a password-recovery flow as a stack of fragments in the f_forgot_layout container,
 * starting with SendPhoneFragment. Later screens come in through showFragment, which pushes each
 * one onto the back stack so goBack returns to the previous screen, and getProfile returns the
 * same Profile instance for the whole life of the activity.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.R;
import com.android.jushicloud.base.AnalyticsActivity;
import com.android.jushicloud.fragment.SendPhoneFragment;
import com.android.jushicloud.model.Profile;

public final class ForgetPassWordActivity extends AnalyticsActivity {

    private Activity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private SendPhoneFragment sendPhoneFragment;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_forget);
        activity = this;
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        initFragments();
    }

    private void initFragments() {
        profile = new Profile();
        sendPhoneFragment = new SendPhoneFragment();
        // The first fragment is committed without addToBackStack, so popping the back stack never
        // removes it from the container.
        transaction.replace(R.id.f_forgot_layout, sendPhoneFragment).commit();
    }

    public void goBack() {
        fragmentManager.popBackStack();
    }

    public void showFragment(int id, Fragment fragment) {
        // A fresh transaction is needed because the one begun in onCreate has already been
        // committed and cannot be reused.
        transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.f_forgot_layout, fragment).addToBackStack(null).commit();
    }

    public Profile getProfile() {
        return profile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


}
