/*
 * Posts comment actions for a task through NetworkRequester. submitComment sends new content under
 * the fixed callback id "submitcomment". loadComments fetches one page of the comment list and
 * passes on the callbackId the caller supplies.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class CommentRequests {

    // 提交评论
    public void submitComment(RequestCallback callback, String task_id, String comment) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("task_id", task_id)
                .add("content", comment)
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_comment&act=doit";
        new NetworkRequester().postForObject(callback, "submitcomment", url, formBody);
    }

    // 加载评论列表
    public void loadComments(RequestCallback callback, String callbackId, String task_id, int page) {
        // The page size is fixed at ten and the page number is sent as text, so page 3 posts
        // currentPage="3" with pageSize="10".
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("task_id", task_id)
                .add("pageSize", "10")
                .add("currentPage", page + "")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_comment&act=commentList";
        new NetworkRequester().postForObject(callback, callbackId, url, formBody);
    }
}
