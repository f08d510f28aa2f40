package com.belravel.common.android.util;

import android.util.Log;

/** The app's log: verbose lines and errors, under a tag. */
public class DLog {
    private static final String TAG = "Yinz";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
