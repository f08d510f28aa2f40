/*
 * Checks what the app's own start-up sets up for accounts. The App subclass starts the local
 * server and clears the stored SSO config before the real onCreate runs, so the first test sees
 * only the server settings and the config that this start-up loaded. The second test calls the
 * private config loader by reflection with the address of a config that does not exist. It checks
 * that the loaded event still fires exactly once and that no feature is on.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.application.NBAMobileApplication;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

/** The app's start-up sets up the accounts: server settings, and the SSO config loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountStartupTest {

    /** The framework start-up, as the app's Application runs it, against the server stand-in. */
    public static class App extends NBAMobileApplication {
        /**
         * The server must be up before super.onCreate, because the start-up it runs requests the
         * settings and the config from that server.
         */
        @Override
        public void onCreate() {
            try {
                LocalServer.start();
                clearConfig(); // a fresh process: no SSO config loaded yet
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions, so a failure here is wrapped and fails
                // the test at start-up.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = App.class)
    public void startUpLoadsSsoConfig() throws Exception {
        // SUBSCRIBERS appears only once the config has loaded, so this wait marks the end of the
        // load that start-up began.
        AccountTestSupport.waitFor(() -> BelravelAccountManager.isSSOFeature("SUBSCRIBERS"));

        assertTrue(BelravelAccountManager.YC_ACCOUNT_ENABLED);
        // Both base URLs point at the local server on port 8089, so they came from the settings
        // loaded at start-up.
        assertEquals("http://localhost:8089/sso", BelravelAccountManager.YC_AUTH_BASE_URL);
        assertEquals("http://localhost:8089/dsp", DSPManager.DSP_AUTH_BASE_URL);
        assertTrue(BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED);
        assertEquals(AuthenticationType.AVET,
                BelravelAccountManager.getSSOConfig().features.get("SUBSCRIBERS").requiredAccounts.get(1).type);
        assertEquals("Members area", BelravelAccountManager.getLandingPromoConfig("SUBSCRIBERS").title);
        assertEquals(Boolean.FALSE, BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.DSP_REGISTER)
                .getStepConfig("login").extraData.get("hideSocialLogins"));
        assertTrue(BelravelAccountManager.getSSOConfig().segmentationTokenEnabled);
        // the re-login prompt's link opens the app's landing page
        assertTrue(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/SSO_LANDING?type=REFRESH_TICKET"),
                RuntimeEnvironment.getApplication()));
    }

    @Test
    public void missingConfigStillAnnouncesAndLeavesFeaturesOff() throws Exception {
        DeviceHttp.install();
        LocalServer.start();
        clearConfig();
        AtomicInteger loaded = new AtomicInteger();
        // Counts the loaded events to show that a failed load still announces exactly once.
        RxBus.getInstance().register(UserSSOConfigLoadedEvent.class, e -> loaded.incrementAndGet());

        // the config load as start-up runs it, against a server that has no config file
        Method load = BelravelAccountManager.class.getDeclaredMethod("loadConfigSync", String.class);
        load.setAccessible(true);
        load.invoke(null, "http://localhost:8089/config/no_such_config.xml");
        AccountTestSupport.waitFor(() -> loaded.get() == 1);

        assertFalse(BelravelAccountManager.isSSOFeature("SUBSCRIBERS"));
        // After the failed load, getSSOConfig returns a config with an empty feature map rather
        // than null.
        assertTrue(BelravelAccountManager.getSSOConfig().features.isEmpty());
    }

    private static void clearConfig() throws Exception {
        // ssoConfigData is a private static field, so set(null, null) clears it without needing an
        // instance.
        Field field = BelravelAccountManager.class.getDeclaredField("ssoConfigData");
        field.setAccessible(true);
        field.set(null, null);
    }
}
