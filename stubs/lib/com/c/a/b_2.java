package com.c.a;

import android.content.Context;

/**
 * Stand-in for an outside analytics service that can't be identified or had: every screen reports
 * its pause (a) and resume (b) to it, and there is nothing here to send them to.
 */
public class b_2 {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
