/*
 * Displays a two-column grid of cards from a MallCardAdapter built with no arguments; its request
 * callbacks and click handler do nothing.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.jushicloud.R;
import com.android.jushicloud.adapter.MallCardAdapter;
import com.android.jushicloud.base.CallbackAnalyticsActivity;

public final class MallCardActivity extends CallbackAnalyticsActivity {

    private Activity activity;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.f_mall_card);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        // A span count of 2 lays the items out in two columns, filling each row left to right.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new MallCardAdapter());
    }

    @Override
    public void onJson(String code, Object result) {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onResult(String code, Object result) {
    }

    @Override
    public void onError(String result) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }
}
