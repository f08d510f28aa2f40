package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Implemented by an Application that wants to follow the home screen's life: the home activity
 * forwards its creation, results, back presses and configuration changes to it.
 */
public interface YinzLifecycleCallbacks {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * @return true when the application has handled the back press; the activity then does
     * nothing more.
     */
    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig);
}
