package com.android.jushicloud.callback;

public interface RequestCallback{
    void onFailure();
    void onException( Exception e );
    void onError(String ret);
    void onJson(String tag, Object jResult);
    void onResult(String tag, Object result);
}
