/*
 * Runs the framework's own start-up through a minimal Application subclass and checks what it sets
 * up: the app id, the LFP flag, support for WEB links, a remote config fetched and cached, and an
 * advertising id. The subclass starts the local server and installs the device HTTP hook before
 * calling super.onCreate(), so the requests start-up makes can be answered. The config and the
 * advertising id arrive later, so both are polled for up to about 5 seconds.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = NBAMobileApplicationTest.App.class)
public class NBAMobileApplicationTest {

    /** The framework start-up alone, as an app's Application runs it from super.onCreate(). */
    public static class App extends NBAMobileApplication {
        @Override
        public void onCreate() {
            try {
                LocalServer.start();
                DeviceHttp.install();
            } catch (java.io.IOException e) {
                // onCreate cannot declare IOException, so a failed server start is rethrown
                // unchecked and fails the run while the Application is being created.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void startUpSetsTheAppIdAndFetchesTheRemoteConfigs() throws Exception {
        assertEquals("lfp_alc", Config.APP_ID);
        assertTrue(Config.isLFPApp());
        // The WEB link carries the local server's address as its url parameter.
        assertTrue(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/WEB?url=http://localhost:8089/"), RuntimeEnvironment.getApplication()));

        // the config fetched from config_base_url is cached and read back
        boolean enabled = false;
        for (int i = 0; i < 100 && !enabled; i++) {
            // retrieveConfig reads the cached config; Enabled stays false until the fetch has
            // finished, so the loop retries at 50 ms intervals.
            enabled = ConfigLoader.retrieveConfig("sonic_config").getBooleanChildWithName("Enabled");
            if (!enabled) Thread.sleep(50);
        }
        assertTrue(enabled);

        // the advertising id lookup ran (an install id here, without Play services)
        for (int i = 0; i < 100 && AnalyticsManager.advertisingId == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(AnalyticsManager.advertisingId);
    }
}
