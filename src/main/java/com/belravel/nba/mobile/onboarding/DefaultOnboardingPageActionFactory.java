package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingPageActionFactory;

/**
 * What an onboarding page's button does: PUSH asks for the notification permission (Android 13
 * and later; before, notifications need none), LOCATION for the location permissions. Other pages
 * have no device action (null): their button only moves on.
 */
public class DefaultOnboardingPageActionFactory implements OnboardingPageActionFactory {

    public static final int REQUEST_PUSH_PERMISSION = 7001;
    public static final int REQUEST_LOCATION_PERMISSION = 7002;

    @Override
    public Runnable createPageAction(final Activity activity, OnboardingPage page) {
        switch (page.actionType) {
            case PUSH:
                return new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 33) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PUSH_PERMISSION);
                        }
                    }
                };
            case LOCATION:
                return new Runnable() {
                    @Override
                    public void run() {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_LOCATION_PERMISSION);
                    }
                };
            default:
                return null;
        }
    }
}
