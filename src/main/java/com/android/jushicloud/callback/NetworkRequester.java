package com.android.jushicloud.callback;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;

public class NetworkRequester extends RequestBase {

    /**
     * Every requester shares one process-wide client from HttpClientHolder.
     */
    final OkHttpClient client = HttpClientHolder.getClient();

    /**
     * 从服务器上获取JSON对象
     *
     * @param jsonCallback callback instance (provided by the user)
     * @param api  name of the request, used as the callback tag
     * @param url  url being called
     * @param body request body
     */
    public void postForObject(final RequestCallback jsonCallback, final String api, final String url, final RequestBody body) {
        // Create an instance of callback handler
        ResponseHandler handler = newHandler(jsonCallback, api);
        // The handler is created on the calling thread, so this method must be called from a
        // thread with a Looper.
        new PostObjectThread(this, api, url, body, handler).start();
    }

    /**
     * 从服务器上获取JSON数组，按 api 解析后回调
     *
     * @param jsonCallback callback instance (provided by the user)
     * @param api  name of the request, used as the callback tag and to choose the parser
     * @param url  url being called
     * @param body request body
     */
    public void postForArray(final RequestCallback jsonCallback, final String api, final String url, final RequestBody body ){
        ResponseHandler handler = newHandler( jsonCallback, api );
        // api is passed twice, once as the thread name and once as the action that chooses the
        // parser.
        new PostArrayThread( this, api, url,  body, handler, api).start();
    }

}
