/*
 * Submits a new account registration. register hashes the password with Md5Util, then form-encodes
 * the user name, hashed password, nickname and city. It hands the body to a NetworkRequester under
 * the tag register, and the reply reaches the caller's callback.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.Md5Util;
import com.android.jushicloud.callback.HttpClientHolder;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.security.NoSuchAlgorithmException;

/**
 * 注册接口封装
 * @Description: 注册接口封装
 * @Package: com.android.jushicloud.request
 */
public class RegisterRequest {
    private final OkHttpClient httpClient;

    public RegisterRequest(){
        this.httpClient = HttpClientHolder.getClient();
    }

    public void register(RequestCallback callback, String userName, String password, String nickName,String city) {
        String pwd = null;
        try {
            // Only the digest is sent; if hashing throws, the trace is printed and pwd is still
            // null when it is added to the form.
            pwd = Md5Util.md5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = new FormEncodingBuilder()
                .add("username",userName)
                .add("password", pwd)
                .add("user_nickname", nickName)
                .add("user_city",city)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=register";
        String tag = "register";
        requester.postForObject(callback, tag, url, requestBody);
        // The log line carries the URL, user name and city, but not the password or nickname.
        Logger.debug("RegisterRequest", "url " + url
                + "&username=" + userName +
                "&user_city="+city);
    }
}
