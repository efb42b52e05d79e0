/*
 * Requests and checks verification codes for a user name, without a login token. createVerifyCode
 * posts user_name to the create_verify_code action, and checkVerifyCode posts user_name with the
 * code to the verify action. Each call goes through a new NetworkRequester with its own tag and
 * reports to the caller's callback.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * 验证码接口封装
 * @Description: 验证码接口封装
 * @Package: com.android.jushicloud.request
 */
public class VerifyCodeRequest {
    public VerifyCodeRequest(){
    }

    public void createVerifyCode(RequestCallback callback, String userName) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("user_name", userName)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=create_verify_code";
        String tag = "createVerifyCode";
        // The tag createVerifyCode travels with the request so that this reply can be told apart
        // from others on the same callback type.
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("VerifyCodeRequest", "url " + url
                +"&user_name="+userName);
    }

    public void checkVerifyCode(RequestCallback callback, String userName,String code) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("user_name", userName)
                .add("code", code)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=verify";
        String tag = "checkVerifyCode";
        requester.postForObject(callback, tag, url, requestBody);
        // The log records the URL and user name, but not the submitted code.
        Logger.debug("VerifyCodeRequest", "url " + url
                +"&username="+userName);
    }
}
