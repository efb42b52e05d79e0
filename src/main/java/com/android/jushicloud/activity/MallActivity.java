/*
 * Shows a paged goods list. initData sets up the title bar and requests page 1, and loadMore shows
 * the footer spinner and requests the next page. Replies arrive in onJson, which builds the
 * adapter for page 1 and appends later pages to the same list. Swipe-to-refresh is turned off and
 * scroll loading is turned on.
 */
package com.android.jushicloud.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.adapter.MallAdapter;
import com.android.jushicloud.base.BaseRefreshActivity;
import com.android.jushicloud.model.Goods;
import com.android.jushicloud.request.IntegralRequests;

import java.util.ArrayList;

public final class MallActivity extends BaseRefreshActivity {

    private ArrayList<Goods> goodsList = new ArrayList<>();
    private TextView leftText, titleText;
    private Button rightButton;
    /**
     * Page number of the latest request, starting at 1; loadMore increments it before sending.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.f_mall;
    }

    @Override
    protected void initViews() {
        scrollListenerEnabled = true;
        swipeRefreshEnabled = false;
    }

    @Override
    public void onJson(String code, Object result) {
        if (code.equals("getGoods")) {
            // The footer row goes before the goods are added, or it stays between the pages.
            ((MallAdapter) adapter).hideFooterProgress();
            if (page == 1) {
                // Page 1 replaces the list object, so a new adapter must be built around it.
                goodsList = (ArrayList<Goods>) result;
                setAdapter(adapter);
            } else {
                // The adapter shows goodsList itself, so the list keeps its place on the screen.
                goodsList.addAll((ArrayList<Goods>) result);
                adapter.notifyDataSetChanged();
            }
        }
        ((MallAdapter) adapter).hideFooterProgress();
        // Scroll loading is re-enabled after any reply, including replies with another code.
        canLoadMore = true;
    }

    @Override
    public void onFailure() {
        ((MallAdapter) adapter).hideFooterProgress();
        // A failure also re-enables loading, and page keeps its incremented value.
        canLoadMore = true;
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
    protected void onRefreshData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadMore() {
        ((MallAdapter) adapter).showFooterProgress();
        page = page + 1;
        new IntegralRequests().loadGoods(this, page);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The adapter argument is ignored; a MallAdapter is always built over the current
        // goodsList.
        this.adapter = new MallAdapter(goodsList, this);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initData() {
        leftText = (TextView) findViewById(R.id.f_left_ibtn);
        titleText = (TextView) findViewById(R.id.f_title_text);
        rightButton = (Button) findViewById(R.id.f_right_ibtn);
        titleText.setText(R.string.integral_store);
        leftText.setText(R.string.user_title);
        rightButton.setText(R.string.exchange_record);
        leftText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Requests the current page, which is 1 when the activity starts.
        loadGoods();
    }

    public void loadGoods() {
        new IntegralRequests().loadGoods(this, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_left_ibtn:
                activity.finish();
                break;
            case R.id.f_right_ibtn:
                startActivity(new Intent(this, MallOdersActivity.class));
                break;
        }
    }
}
