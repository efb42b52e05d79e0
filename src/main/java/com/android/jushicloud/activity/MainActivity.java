/*
 * Main screen with three task tabs that swap fragments in the main_layout container and highlight
 * the matching tab icon. It opens on TaskNowFragment, creates the other tab fragments on their
 * first click and reuses them afterwards, and records them in a map keyed by name. The left title
 * button opens AccountActivity. The back key is routed to a double-press exit instead of the
 * default handling.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jushicloud.R;
import com.android.jushicloud.base.AnalyticsActivity;
import com.android.jushicloud.base.BaseApplication;
import com.android.jushicloud.base.BaseRecyclerViewFragment;
import com.android.jushicloud.fragment.TaskDoneFragment;
import com.android.jushicloud.fragment.TaskMarkFragment;
import com.android.jushicloud.fragment.TaskNowFragment;

import java.util.HashMap;

public final class MainActivity extends AnalyticsActivity {

    private Activity activity;
    private ImageButton leftButton, rightButton, doneTasksButton, newTasksButton, interestTasksButton;
    private TextView titleText;
    private FragmentTransaction transaction;
    /**
     * Tab fragments by name; an entry is added only when the fragment is not already a value in
     * the map.
     */
    private HashMap<String, BaseRecyclerViewFragment> fragments = new HashMap<>();
    private TaskDoneFragment doneFragment;
    private TaskNowFragment newFragment;
    private TaskMarkFragment interestFragment;
    private long lastBackPressTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        BaseApplication.addActivity(activity);
        setContentView(R.layout.f_main);
        initViews();
        showDefaultFragment();
    }

    /**
     * Sets exactly one tab to its focus icon and the other two to their normal icons; an id that
     * matches no tab leaves all icons unchanged.
     */
    private void updateTabIcons(int id) {
        switch (id) {
            case R.id.done_tasks_imageview:
                doneTasksButton.setImageResource(R.drawable.ic_my_tasks_focus);
                newTasksButton.setImageResource(R.drawable.ic_new_tasks);
                interestTasksButton.setImageResource(R.drawable.ic_interest_tasks);
                break;
            case R.id.new_tasks_imageview:
                doneTasksButton.setImageResource(R.drawable.ic_my_tasks);
                newTasksButton.setImageResource(R.drawable.ic_new_tasks_focus);
                interestTasksButton.setImageResource(R.drawable.ic_interest_tasks);
                break;
            case R.id.interest_tasks_imageview:
                doneTasksButton.setImageResource(R.drawable.ic_my_tasks);
                newTasksButton.setImageResource(R.drawable.ic_new_tasks);
                interestTasksButton.setImageResource(R.drawable.ic_interest_tasks_focus);
                break;
        }
    }

    private void showFragment(String name, BaseRecyclerViewFragment fragment) {
        if (!fragments.containsValue(fragment)) {
            fragments.put(name, fragment);
        }
        // Tab switches replace the container without adding to the back stack.
        getFragmentManager().beginTransaction().replace(R.id.main_layout, fragment).commit();
    }

    private void showDefaultFragment() {
        transaction = getFragmentManager().beginTransaction();
        newFragment = new TaskNowFragment();
        // Unlike tab switches, this first fragment is pushed onto the back stack under the name
        // taskNowFragment.
        transaction.replace(R.id.main_layout, newFragment).addToBackStack("taskNowFragment").commit();
        fragments.put("TaskNowFragment", newFragment);
        updateTabIcons(R.id.new_tasks_imageview);
    }

    private void initViews() {
        doneTasksButton = (ImageButton) findViewById(R.id.done_tasks_imageview);
        newTasksButton = (ImageButton) findViewById(R.id.new_tasks_imageview);
        interestTasksButton = (ImageButton) findViewById(R.id.interest_tasks_imageview);
        leftButton = (ImageButton) findViewById(R.id.left_ibtn);
        titleText = (TextView) findViewById(R.id.f_title_text);
        rightButton = (ImageButton) findViewById(R.id.right_ibtn);
        doneTasksButton.setOnClickListener(this);
        newTasksButton.setOnClickListener(this);
        interestTasksButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    public void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        // Presses more than 2000 ms apart only show the exit toast and record the time; a second
        // press within 2000 ms finishes the activity and ends the process. For example, presses at
        // 10000 and 11500 ms differ by 1500, so the second one exits. Because lastBackPressTime
        // starts at 0, the first press always shows the toast.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            activity.finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ibtn:
                startActivity(new Intent(activity, AccountActivity.class));
                break;
            case R.id.done_tasks_imageview:
                // Each tab fragment is created once and kept in its field, so later clicks reuse
                // the same instance.
                if (doneFragment == null) {
                    doneFragment = new TaskDoneFragment();
                }
                showFragment("TaskDoneFragment", doneFragment);
                updateTabIcons(v.getId());
                break;
            case R.id.new_tasks_imageview:
                if (newFragment == null) {
                    newFragment = new TaskNowFragment();
                }
                showFragment("TaskDoneFragment", newFragment);
                updateTabIcons(v.getId());
                break;
            case R.id.interest_tasks_imageview:
                if (interestFragment == null) {
                    interestFragment = new TaskMarkFragment();
                }
                showFragment("TaskMarkFragment", interestFragment);
                updateTabIcons(v.getId());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
            // The back key never reaches super.onKeyDown; other keys do.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
