/*
 * Runs on the handler's thread and routes each dispatched code to the RequestCallback: 200 and 400
 * go to onJson with the payload, 300 and 500 to onFailure, 700 to onError and 600 to onException;
 * any other code is ignored.
 */
package com.android.jushicloud.callback;

import android.os.Message;

final class CallbackHandler extends ResponseHandler {
  final RequestCallback callback;

  CallbackHandler(String tag, RequestCallback callback) {
    super(tag);
    this.callback = callback;
  }

  @SuppressWarnings("unchecked")
  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case 200:// 执行成功
          callback.onJson(tag, msg.obj);
          break;
      case 400:
          callback.onJson(tag,msg.obj);
          break;
      case 300:// 执行失败
        callback.onFailure();
        break;
      case 700:// 执行失败
        // The casts require msg.obj to be a String for code 700 and an Exception for code 600; any
        // other object throws ClassCastException here.
        callback.onError((String) msg.obj);
        break;
      case 600:// 执行异常
        callback.onException((Exception) msg.obj);
        break;
      case 500:// 执行失败
          callback.onFailure();
          break;
      default:
        break;
    }
  }
}
