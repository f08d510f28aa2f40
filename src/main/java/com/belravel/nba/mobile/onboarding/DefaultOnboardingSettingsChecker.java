package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingSettingsChecker;

/**
 * Finds an onboarding page's setting given when the device already has it: notifications allowed
 * (PUSH), a location permission (LOCATION), favourite players chosen (FAVORITES). Sign-in pages
 * (ACCOUNT) and pages without a setting are always shown.
 */
public class DefaultOnboardingSettingsChecker implements OnboardingSettingsChecker {

    /** Prefs file and key of the favourite players' ids (comma separated). */
    static final String FAVORITES_PREFS = "favorite_players";

    private final Application application;

    public DefaultOnboardingSettingsChecker(Application application) {
        this.application = application;
    }

    @Override
    public boolean isSettingGranted(OnboardingPage.PageActionType type) {
        switch (type) {
            case PUSH:
                if (Build.VERSION.SDK_INT >= 33 && !granted(Manifest.permission.POST_NOTIFICATIONS)) {
                    return false;
                }
                return NotificationManagerCompat.from(application).areNotificationsEnabled();
            case LOCATION:
                return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
            case FAVORITES:
                String favorites = application.getSharedPreferences(FAVORITES_PREFS, Context.MODE_PRIVATE).getString(FAVORITES_PREFS, null);
                return !TextUtils.isEmpty(favorites) && !"null".equals(favorites);
            default:
                return false;
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
