/*
 * Checks that IntegrationInitializer.init turns the bottom navigation bar on and loads the
 * onboarding pages from the config server. The flag is set to false first, so the assertion proves
 * init set it. The page list is polled because it fills after init returns. Granting the location
 * permission afterwards drops one page, showing that the list depends on what the device already
 * allows.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class IntegrationInitializerTest {

    @Test
    public void initTurnsTheBottomBarOnAndReadsTheOnboardingFromTheConfigServer() throws Exception {
        LocalServer.start();
        ExpandableNavigationMenu.enableBottomNavBar = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new IntegrationInitializer().init(activity);

        assertTrue(ExpandableNavigationMenu.enableBottomNavBar);
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();
        // Polls up to 100 times at 50 ms, stopping as soon as any page has arrived.
        for (int i = 0; i < 100 && config.getPages().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // config_base_url + onboarding.xml: three pages, none of whose settings is given yet
        assertEquals(3, config.getPages().size());

        // a page whose setting the device already has is skipped
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Read again after the grant, the same config now gives two pages, so getPages reflects
        // the current permissions on each call rather than a list fixed at load time.
        assertEquals(2, config.getPages().size());
        // The push page remains, since only location was granted.
        assertTrue(config.hasPage(OnboardingPage.PageActionType.PUSH));
    }
}
