/*
 * Abstract activity base that, after the superclass step, hands itself to com.c.a.b_2.a on every
 * pause and to com.c.a.b_2.b on every resume.
 */
package com.android.jushicloud.base;

import android.app.Activity;
import android.view.View;

public abstract class AnalyticsActivity extends Activity implements View.OnClickListener {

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
