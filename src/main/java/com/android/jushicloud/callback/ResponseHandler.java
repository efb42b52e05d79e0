/*
 * A Handler carrying a tag; dispatch wraps a code and a payload in a Message, which is handled
 * later on this handler's Looper thread.
 */
package com.android.jushicloud.callback;

import android.os.Handler;

public class ResponseHandler extends Handler {
  protected String tag;

  public ResponseHandler(String tag) {
    super();
    this.tag = tag;
  }

  public void dispatch(int result, Object body) {
    sendMessage(obtainMessage(result, body));
  }
}
