/*
 * Starts a background upload of one image for a bid. uploadImage wraps the caller's callback in a
 * handler built by the inherited newHandler under the tag biduploadimage and hands it to a
 * BidUploadThread. It returns at once, and the result arrives later through that handler.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.callback.HttpClientHolder;
import com.android.jushicloud.callback.RequestBase;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.callback.ResponseHandler;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

/**
 * 报价上传图片接口封装
 * @Description: 报价上传图片接口封装
 * @Package: com.android.jushicloud.request
 */
public class BidPhotoRequest extends RequestBase{

    static final String TAG = BidPhotoRequest.class.getSimpleName();

    public static final MediaType IMAGE_TYPE
            = MediaType.parse("jpeg/png/jpg; charset=utf-8");
    private final OkHttpClient httpClient;

    public BidPhotoRequest(){
        this.httpClient = HttpClientHolder.getClient();
    }

    public void uploadImage(RequestCallback callback,String path,String fileName) {
        String tag = "biduploadimage";
        ResponseHandler handler = newHandler(callback, tag);
        new BidUploadThread(this, tag, path,fileName,handler).start();
    }
}
