package com.belravel.nba.mobile.home;

import android.app.Activity;

/** Implemented by an Application that adds its own content once the home screen's splash is gone. */
public interface OnSplashGoneInterface {
    void onSplashGone(Activity activity, int contentFrameId);
}
