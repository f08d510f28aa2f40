package com.belravel.common.android.analytics;

import com.belravel.common.android.util.DLog;

/** The Adobe analytics hook of the framework; off unless an app turns it on (this app has no Adobe SDK). */
public class AdobeManager {

    public static boolean ADOBE_ENABLED = false;

    public static void trackSplashShown() {
        if (!ADOBE_ENABLED) return;
        AnalyticsManager.registerEvent("SPLASH", null, "SHOWN");
    }
}
