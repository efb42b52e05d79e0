/*
 * Handles taps on a comment row by posting that row's DetailItem as the obj of a new Message to
 * the static handler in CommentsActivity.
 */
package com.android.jushicloud.adapter;

import android.os.Message;
import android.view.View;

import com.android.jushicloud.activity.CommentsActivity;
import com.android.jushicloud.model.DetailItem;

class CommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final DetailItem comment;

    CommentClickListener(CommentAdapter adapter, DetailItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        Message msg = new Message();
        msg.obj = comment;
        CommentsActivity.handler.sendMessage(msg);
    }
}
