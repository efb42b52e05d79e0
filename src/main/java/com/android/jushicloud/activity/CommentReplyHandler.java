/*
 * Puts the comment box into reply mode when a message arrives whose obj is a DetailItem. The item
 * becomes the activity's current comment, and the input is prefilled with a reply label followed
 * by the nickname and a colon.
 */
package com.android.jushicloud.activity;

import android.os.Handler;
import android.os.Message;

import com.android.jushicloud.R;
import com.android.jushicloud.model.DetailItem;

class CommentReplyHandler extends Handler {
	
	final CommentsActivity activity;
	
	CommentReplyHandler(CommentsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage (Message msg) {
		activity.comment = (DetailItem)msg.obj;
		String subject = activity.getResources().getString(R.string.comment_reply) + activity.comment.nickname + ":";
		activity.commentEdit.setText(subject);
		// Moves the cursor to the end of the prefix so typing continues after "nickname:".
		activity.commentEdit.setSelection(subject.length());
	}
	
}
