/*
 * Sets up navigation and onboarding from the main activity: it turns on the bottom navigation bar,
 * then initialises the legacy onboarding config with the application context, a base URL and the
 * default settings checker and page action factory.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingPageActionFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingSettingsChecker;

public class IntegrationInitializer {

    public void init(Activity mainActivity) {
        Application application = mainActivity.getApplication();
        ExpandableNavigationMenu.enableBottomNavBar = true;

        // The base URL is read from the activity's string resources, so it follows that activity's
        // resource configuration.
        LegacyOnboardingConfig.init(
                application.getApplicationContext(),
                YinzMenuActivity.ONBOARDING_ENABLED,
                mainActivity.getString(R.string.config_base_url),
                new DefaultOnboardingSettingsChecker(application),
                new DefaultOnboardingPageActionFactory());
    }
}
