package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * The framework's Application: it starts the framework and runs the app's unit-test-gated set-up
 * (skipped when IS_UNIT_TEST is set), and tells the framework screens the app's customisations.
 */
public class BaseApplication extends Application {

    /** Opens the app's links (YC links and web addresses). */
    public static YCUrlResolver urlResolver;

    /** Set by tests that must not start the app's SDKs. */
    public static boolean IS_UNIT_TEST = false;

    @Override
    public void onCreate() {
        super.onCreate();
        urlResolver = YCUrlResolver.get();
        if (!IS_UNIT_TEST) {
            unitTestGatedInit();
        }
    }

    /** Set-up that talks to SDKs and services; the app overrides it. */
    protected void unitTestGatedInit() {
    }

    /** Whether the launch screen must run the onboarding (getOnboardingIntent) first. */
    public boolean onboardingNeedsShown() {
        return false;
    }

    public Intent getOnboardingIntent(Context context) {
        return null;
    }
}
