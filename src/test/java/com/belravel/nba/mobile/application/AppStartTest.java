/*
 * Checks that the Application created from the manifest runs the app's start-up. It must be an
 * AlcoronApplication, set the LFP config flags and the LOCAL template, and make the URL resolver
 * support several yc: feature and action links. It must also register a DSP guest with the sign-on
 * server once an advertising id exists. The local server starts in class-level setup so its
 * answers are ready while the Application is being created.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;
import stubs.server.SignOnServer;

/** The manifest's Application runs the app's start-up: flags, link features, DSP guest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Before the Application is made, as the backends are up before the app starts. */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void startUpSetsTheAppUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AlcoronApplication);

        assertTrue(Config.isLFPApp());
        assertEquals(Config.TemplateType.LOCAL, Config.getTemplateType());
        assertTrue(Config.useLFPmediaCards);
        assertFalse(Config.SHOW_HOME_SCREEN_REFRESH_ICON);
        assertTrue(BelravelAccountManager.DONT_SHOW_LOGIN_IN_SETTINGS);
        for (String link : new String[]{"yc://feature/LFP_ACCOUNT_LANDING", "yc://feature/AVET_RENEW",
                "yc://feature/LFP_GATE", "yc://action/YC_AUTH_UNLINK", "yc://feature/PLANTILLA"}) {
            // The link is passed as the assertion message, so a failure names the unsupported
            // link.
            assertTrue(link, YCUrlResolver.get().isYCUrlSupported(new YCUrl(link), app));
        }

        // the DSP guest is registered once the advertising id is known
        for (int i = 0; i < 100 && (AnalyticsManager.advertisingId == null || DSPManager.dspGuestID == null); i++) {
            // Idling the main looper runs the posted start-up work; the loop stops after at most
            // 100 rounds of 50 ms, about 5 seconds, or as soon as both ids are set.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The guest id the app holds must be one the server recorded, which ties the registration
        // to this start-up.
        assertTrue(SignOnServer.guests().containsKey(DSPManager.dspGuestID));
    }
}
