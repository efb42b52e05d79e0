/*
 * Handles signing in and out. login hashes the password with Md5Util and then posts username,
 * password and user_device, with no token. logout sends only the stored token. Both reply through
 * NetworkRequester under the ids "login" and "logout".
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.Md5Util;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.security.NoSuchAlgorithmException;

public class LoginRequests {

    private static final String TAG = LoginRequests.class.getSimpleName();

    // 退出登录
    public void logout(RequestCallback callback) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .build();
        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=logout";
        new NetworkRequester().postForObject(callback, "logout", url, formBody);
        Logger.debug(TAG, "url " + url + "&token=***");
    }

    // 用户登录
    public void login(RequestCallback callback, String phone, String pass) {
        // The hash starts as null and is replaced only if Md5Util.md5 returns without throwing. If
        // it throws, the exception is printed and the form is still built.
        String passMd5 = null;
        try {
            passMd5 = Md5Util.md5(pass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody formBody = new FormEncodingBuilder()
                .add("username", phone)
                .add("password", passMd5)
                .add("user_device", "0")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=login";
        new NetworkRequester().postForObject(callback, "login", url, formBody);
        // The log line masks the password but includes the username.
        Logger.debug(TAG, "url " + url + "&username=" + phone + "&password=***"
                + "&user_device=0");
    }
}
