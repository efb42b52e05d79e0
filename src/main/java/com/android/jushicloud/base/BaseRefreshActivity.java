/*
 * Template activity with the same list setup as BaseRecyclerViewFragment: a vertical RecyclerView,
 * optional pull to refresh through ActivityRefreshListener, and next-page loading through
 * ActivityScrollListener. onCreate drops the title bar and sets the layout from getLayoutId. It
 * then calls initViews, initData, initRecyclerView and initSwipeRefresh in that order. The scroll
 * listener writes the counters directly and clears canLoadMore before loadMore; a subclass sets it
 * to true again to allow another page.
 */
package com.android.jushicloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.android.jushicloud.R;
import com.android.jushicloud.view.MultiSwipeRefreshLayout;

public abstract class BaseRefreshActivity extends CallbackAnalyticsActivity {

    protected Activity activity;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    protected MultiSwipeRefreshLayout swipeRefreshLayout;

    protected int visibleItemCount;
    protected int firstVisibleItem;
    protected int totalItemCount;

    protected boolean canLoadMore = true;

    protected boolean swipeRefreshEnabled = true;

    protected boolean scrollListenerEnabled = true;

    /**
     * Null unless initViews or initData assigns it, because initRecyclerView passes this field to
     * setAdapter after both have run.
     */
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;

    protected abstract void initViews();

    protected abstract void onRefreshData();

    public abstract void loadMore();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);

    public abstract void showLoading();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; if it comes after, Android throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getLayoutId());

        // Set before initViews so that subclass setup and the layout manager below can use it.
        activity = this;

        initViews();

        initData();

        initRecyclerView();

        // The flag is read only here, so changing it after onCreate neither wires nor unwires
        // refresh.
        if (swipeRefreshEnabled)
            initSwipeRefresh();
    }

    protected void setCanLoadMore(boolean can) {
        canLoadMore = can;
    }

    protected void initSwipeRefresh() {

        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swiperefresh);

        swipeRefreshLayout.setColorScheme(R.color.lightblue, R.color.lightgreen,
                R.color.lightpink, R.color.lightyellow);
        swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
        swipeRefreshLayout.setOnRefreshListener(new ActivityRefreshListener(this));
    }

    protected void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        setAdapter(adapter);

        if (scrollListenerEnabled)
            recyclerView.setOnScrollListener(new ActivityScrollListener(this));
    }

}
