/*
 * Abstract activity base that, like AnalyticsActivity, hands itself to com.c.a.b_2.a after each
 * pause and to com.c.a.b_2.b after each resume, and also receives request callbacks.
 */
package com.android.jushicloud.base;

import android.app.Activity;
import android.view.View;

import com.android.jushicloud.callback.RequestCallback;

public abstract class CallbackAnalyticsActivity extends Activity
        implements View.OnClickListener, RequestCallback {

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b_2.b(this);
    }
}
