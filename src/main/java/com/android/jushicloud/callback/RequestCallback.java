/*
 * Receives request outcomes; CallbackHandler calls every method except onResult.
 */
package com.android.jushicloud.callback;

public interface RequestCallback{
    void onFailure();
    void onException( Exception e );
    void onError(String message);
    void onJson(String tag, Object response);
    void onResult(String tag, Object result);
}
