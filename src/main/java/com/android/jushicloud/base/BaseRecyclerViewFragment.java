/*
 * Template fragment that shows a list in a vertical RecyclerView, with optional pull to refresh
 * and loading of the next page near the end. onCreateView fixes the order: the subclass inflates
 * the root view and runs initViews, then the RecyclerView gets its layout manager, adapter and
 * scroll listener, and the refresh layout is wired last. FragmentScrollListener writes the three
 * position counters and clears canLoadMore before it calls showLoading and loadMore. No further
 * page is requested until the subclass sets canLoadMore back to true.
 */
package com.android.jushicloud.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jushicloud.R;
import com.android.jushicloud.view.MultiSwipeRefreshLayout;

public abstract class BaseRecyclerViewFragment extends Fragment {

    protected View rootView;
    protected Activity activity;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    protected MultiSwipeRefreshLayout swipeRefreshLayout;

    protected int visibleItemCount;
    protected int firstVisibleItem;
    protected int totalItemCount;

    /**
     * Set this back to true once a page has arrived; while it is false, no scroll starts another
     * load.
     */
    protected boolean canLoadMore = true;

    /**
     * Both flags are read only during onCreateView, so a subclass must set them before that runs.
     */
    protected boolean swipeRefreshEnabled = true;

    protected boolean scrollListenerEnabled = true;

    protected abstract void initViews();

    protected abstract void onRefreshData();

    public abstract void loadMore();

    public abstract void initAdapter();

    public abstract void showLoading();

    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup container,
                                           Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();
        // The returned view must contain R.id.recycler_view, and also R.id.swiperefresh when
        // refresh is on; otherwise the lookups below return null and the setup calls that follow
        // fail.
        rootView = createContentView(inflater, container, savedInstanceState);

        initViews();

        initRecyclerView();

        if (swipeRefreshEnabled)
            initRefreshLayout();

        return rootView;
    }

    protected void setCanLoadMore(boolean can) {
        canLoadMore = can;
    }

    protected void initRefreshLayout() {

        swipeRefreshLayout = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);

        swipeRefreshLayout.setColorScheme(R.color.lightblue, R.color.lightgreen,
                R.color.lightpink, R.color.lightyellow);
        swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
        swipeRefreshLayout.setOnRefreshListener(new FragmentRefreshListener(this));
    }

    protected void initRecyclerView() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        initAdapter();

        if (scrollListenerEnabled)
            recyclerView.setOnScrollListener(new FragmentScrollListener(this));
    }

}
