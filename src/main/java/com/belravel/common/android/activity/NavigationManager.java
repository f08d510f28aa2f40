package com.belravel.common.android.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Knows the app's root screen, so that menu navigation to it goes back to it. */
public class NavigationManager {

    private static WeakReference<Activity> rootActivity = new WeakReference<>(null);

    private NavigationManager() {
    }

    public static void setRootActivity(Activity activity) {
        rootActivity = new WeakReference<>(activity);
    }

    public static Activity getRootActivity() {
        return rootActivity.get();
    }
}
