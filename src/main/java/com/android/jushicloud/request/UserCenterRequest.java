/*
 * Wraps the server's user-center actions. Most methods build a form body and post it through a new
 * NetworkRequester, passing the caller's callback and a tag for the request. uploadAvatar instead
 * starts an AvatarUploadThread, which sends a multipart file and answers through a handler from
 * the inherited newHandler. Every method except resetPassword reads the login token from
 * PrefsStore at call time and sends it. The paged calls always ask for 10 items per page.
 */
package com.android.jushicloud.request;

import android.content.Context;

import com.android.jushicloud.base.Md5Util;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.HttpClientHolder;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestBase;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.callback.ResponseHandler;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

import java.security.NoSuchAlgorithmException;

/**
 * 用户中心接口封装
 * @Description: 用户中心接口封装
 * @Package: com.android.jushicloud.request
 */
public class UserCenterRequest extends RequestBase {

    private final OkHttpClient httpClient;

    public UserCenterRequest(){
        this.httpClient = HttpClientHolder.getClient();
    }

    public void getUserCenter(RequestCallback callback) {
        String tag = "usercenter";
        // The token is looked up on each call rather than cached, so a later login takes effect
        // immediately.
        String token = PrefsStore.getString("token","");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=usercenter";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("UserCenterRequest", "url " + url);
    }

    public void getMonths(RequestCallback callback, int pageNum) {
        String tag = "getMonths";
        String token = PrefsStore.getString("token","");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("page", ""+pageNum)
                .add("pagesize","10")
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=months";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("UserCenterRequest", "url " + url
                + "&page=" + pageNum + "&pagesize=10");
    }

    /**
     * 上传头像图片
     */
    public void uploadAvatar(RequestCallback callback, Context context,String path, String fileName ) {
        // The context goes to the thread so it can load the localized failure text.
        String tag = "buploadPhoto";
        ResponseHandler handler = newHandler(callback, tag);
        // Returns before the upload finishes; the result comes later through the handler built
        // from callback and tag.
        new AvatarUploadThread(this, tag, path,fileName,handler,context).start();
    }

    /**
     * Sends the province and city as given, together with the token, to the changeArea action.
     */
    public void changeArea(RequestCallback callback,String province,String city) {
        String tag = "changearea";
        String token = PrefsStore.getString("token","");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("province",province)
                .add("city",city)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=changeArea";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("UserCenterRequest", "url " + url);
    }

    public void getMoneyInfo(RequestCallback callback,String method,String date,int pageNum ) {
        // The tag is the caller-supplied method value rather than a fixed name, so it can differ
        // between calls to the same moneyInfo action.
        String tag = method;
        String token = PrefsStore.getString("token","");
        // The date is passed through unchanged, and paging works as in getMonths: pageNum 2 is
        // sent as "2" with a page size of 10.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("date",date)
                .add("page",""+pageNum)
                .add("pagesize","10")
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=moneyInfo";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("UserCenterRequest", "url " + url
                + "&date=" + date +
                "&page=" + pageNum + "&pagesize=10");
    }

    /**
     * Sends no token; the user is identified by user_name and the verification code, along with
     * the MD5 of the new password.
     */
    public void resetPassword(RequestCallback callback, String userName,String password,String code){
        String tag = "resetpassword";

        String pwd = null;
        try {
            // If hashing throws, the trace is printed and the form receives a null user_pwd.
            pwd = Md5Util.md5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = new FormEncodingBuilder()
                .add("user_name", userName)
                .add("user_pwd",pwd)
                .add("code",code)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=change_pwd";
        requester.postForObject(callback, tag, url, requestBody);
        // Only the URL and user name are logged, never the password or the code.
        Logger.debug("UserCenterRequest", "url " + url
                + "&user_name=" + userName);
    }

    public void getTypes(RequestCallback callback) {
        String tag = "gettypes";
        String token = PrefsStore.getString("token","");
        // The token is the only field this request sends.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=types";
        requester.postForObject(callback, tag, url, requestBody);
    }

    public void changeName(RequestCallback callback,String name) {
        String tag = "changename";
        String token = PrefsStore.getString("token","");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("nickname",name)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=changeName";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("UserCenterRequest", "url " + url);
    }

    /**
     * catId and open go out unchanged as cat_id and is_open; no conversion or checking is done
     * here.
     */
    public void setType(RequestCallback callback,String catId,String open) {
        String tag = "settype";
        String token = PrefsStore.getString("token","");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("cat_id",catId)
                .add("is_open",open)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=set_type";
        requester.postForObject(callback, tag, url, requestBody);
    }

    /**
     * The new value is sent under the form key wechat to the changeWechat action, along with the
     * token.
     */
    public void changeWechat(RequestCallback callback,String name) {
        String tag = "changewechat";
        String token = PrefsStore.getString("token","");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("token", token)
                .add("wechat",name)
                .build();
        NetworkRequester requester = new NetworkRequester();
        String url = "http://portal.example/index.php/shopadmin/index.php?app=social&ctl=api_user&act=changeWechat";
        requester.postForObject(callback, tag, url, requestBody);
        Logger.debug("UserCenterRequest", "url " + url);
    }

}
