package com.belravel.nba.mobile.home;

import android.app.Activity;

/** Told every permission result the home screen receives. */
public interface OnRequestPermissionResult {
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
