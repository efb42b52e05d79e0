/*
 * Shows a task's comments in a paged list and lets the user post one. initData loads the first
 * page under the tag "getdata", which swaps in a new list and rebuilds the adapter. loadMore asks
 * for the next page as "loading" and appends it, and a posted comment reloads page 1. The page
 * counter is shared by all these paths, and each reply arrives in onJson keyed by the tag passed
 * to CommentRequests.
 */
package com.android.jushicloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.adapter.CommentAdapter;
import com.android.jushicloud.base.BaseRefreshActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.model.DetailItem;
import com.android.jushicloud.request.CommentRequests;

import java.util.ArrayList;

/**
 * 评论页
 */
public final class CommentsActivity extends BaseRefreshActivity {
    /**
     * Last page requested. loadMore raises it before asking, and a reply with an error lowers it
     * back.
     */
    private int page = 1;
    private String taskId;
    private ArrayList<DetailItem> comments = new ArrayList<DetailItem>();
    private TextView leftButton, titleText;
    EditText commentEdit;
    private ImageButton sendButton;
    DetailItem comment;
    private Button rightButton;
    /**
     * Static, so each new instance replaces the handler set by the previous one.
     */
    public static Handler handler;

    /**
     * 解析评论列表
     *
     * @param commentJson JSONArray
     * @return ArrayList<DetailItem>
     */
    private ArrayList<DetailItem> parseComments(JSONArray commentJson) {
        ArrayList<DetailItem> comments = new ArrayList<DetailItem>();
        for (int i = 0; i < commentJson.size(); i++) {
            // Each element must be a JSON object; its values are read by key with
            // JsonParser.getString.
            JSONObject json = (JSONObject) commentJson.get(i);

            DetailItem detailItem = new DetailItem();
            detailItem.id = JsonParser.getString(json, "comments_id");
            detailItem.content = JsonParser.getString(json, "content");
            detailItem.date = JsonParser.getString(json, "ins_dt");
            detailItem.userName = JsonParser.getString(json, "user_name");
            detailItem.nickname = JsonParser.getString(json, "user_nickname");
            detailItem.avatar = JsonParser.getString(json, "user_avatar");
            comments.add(detailItem);
        }
        return comments;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The argument is ignored and a new adapter is built over the current comments list. This
        // matters after "getdata" replaces that list with a new object.
        this.adapter = new CommentAdapter(this, comments);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void loadMore() {
        ((CommentAdapter) adapter).showFooterProgress();
        CommentRequests commentRequest = new CommentRequests();
        // Pre-increment: with page 1 loaded this requests page 2. An error reply sets page back to
        // 1, so the next attempt asks for page 2 again.
        commentRequest.loadComments(this, "loading", taskId, ++page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_comments;
    }

    @Override
    public void initData() {
        leftButton = (TextView) findViewById(R.id.f_left_ibtn);
        leftButton.setText(R.string.bid_detail);
        leftButton.setOnClickListener(CommentsActivity.this);
        titleText = (TextView) findViewById(R.id.f_title_text);
        titleText.setText(R.string.discuss_title);
        rightButton = (Button) findViewById(R.id.f_right_ibtn);
        rightButton.setVisibility(View.GONE);

        commentEdit = (EditText) findViewById(R.id.comment_send_text);
        sendButton = (ImageButton) findViewById(R.id.comment_send);
        sendButton.setOnClickListener(CommentsActivity.this);

        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        taskId = bundle.getString("task_id");

        handler = new CommentReplyHandler(this);

        CommentRequests commentRequest = new CommentRequests();
        commentRequest.loadComments(this, "getdata", taskId, page);
    }

    @Override
    protected void initViews() {
        swipeRefreshEnabled = false;
    }

    @Override
    public void onJson(String url, Object obj) {
        if (url.equals("getdata")) {
            JSONObject json = JSON.parseObject(obj.toString());
            if (json.get("error").toString().equals("0")) {
                comments = parseComments(json.getJSONArray("list"));
                setAdapter(adapter);
            }
        } else if (url.equals("loading")) {
            JSONObject json = JSON.parseObject(obj.toString());
            if (json.get("error").toString().equals("0")) {
                JSONArray moreJson = json.getJSONArray("list");
                // After appending, setComments is given the same list so the adapter sees the new
                // rows.
                comments.addAll(parseComments(moreJson));
                ((CommentAdapter) adapter).setComments(comments);
            } else {
                page--;
            }
            ((CommentAdapter) adapter).hideFooterProgress();
            // Re-enables paging whether or not the page arrived; onFailure does the same.
            canLoadMore = true;
        } else if (url.equals("refresh")) {
            JSONObject json = JSON.parseObject(obj.toString());
            if (json.get("error").toString().equals("0")) {
                // A refresh replaces the list from page 1 but keeps the existing adapter, unlike
                // "getdata".
                comments = parseComments(json.getJSONArray("list"));
                ((CommentAdapter) adapter).setComments(comments);
            }
            swipeRefreshLayout.setRefreshing(false);
        } else if (url.equals("submitcomment")) {
            JSONObject json = JSON.parseObject(obj.toString());
            if (json.get("error").toString().equals("0")) {
                CommentRequests commentRequest = new CommentRequests();
                // After a successful post the list reloads from page 1, where the new comment is.
                commentRequest.loadComments(this, "getdata", taskId, page = 1);
            }
            // The server's message is shown for success and failure alike.
            String message = JsonParser.getString(json, "message");
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        ((CommentAdapter) adapter).hideFooterProgress();
        canLoadMore = true;
    }

    @Override
    public void onResult(String url, Object obj) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    protected void onRefreshData() {
        // Resets paging so later loadMore calls continue from page 2.
        page = 1;
        CommentRequests commentRequest = new CommentRequests();
        commentRequest.loadComments(this, "refresh", taskId, page);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_left_ibtn:
                activity.finish();
                break;
            case R.id.comment_send:
                 String commentContent = commentEdit.getText().toString();
                // An empty comment is not sent; the field shows an error hint instead.
                if (!commentContent.equals("")) {
                    CommentRequests request = new CommentRequests();
                    request.submitComment(this, taskId, commentContent);
                } else {
                    commentEdit.setError(getResources().getString(R.string.comment_null));
                }
                break;
            default:
                break;
        }
    }

}
