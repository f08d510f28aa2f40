package com.belravel.common.android.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void loadsBatchIntoPrefsAfterFallingBackToRawResource() throws Exception {
        LocalServer.start();
        DeviceHttp.install();
        Context context = RuntimeEnvironment.getApplication();
        // one process has one app: the prefs ConfigLoader keeps from an earlier test's app go
        java.lang.reflect.Field cached = ConfigLoader.class.getDeclaredField("preferences");
        cached.setAccessible(true);
        cached.set(null, null);
        // another host name than the app's own start-up batch, so that its loads don't answer first
        String dir = "http://127.0.0.1:8089/config";
        ConfigLoader.init(context, new ArrayList<>(Arrays.asList(
                new ConfigLoader.Batch(dir, new ArrayList<>(Arrays.asList("sonic_config", "live_config")), true))));

        // nothing loaded yet: the raw resource answers; a name with neither gives an empty Node
        assertEquals("false", ConfigLoader.retrieveConfig("sonic_config").getTextForChild("Enabled"));
        assertFalse(ConfigLoader.retrieveConfig("live_config").hasChildren());

        ConfigLoader.loadConfigs();
        SharedPreferences prefs = context.getSharedPreferences("Config Loader shared prefs file", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !prefs.contains(dir + "/sonic_config.xml"); i++) Thread.sleep(50);

        assertEquals("true", ConfigLoader.retrieveConfig("sonic_config").getTextForChild("Enabled"));
        // live_config is not served (404): nothing stored, still no config
        assertFalse(prefs.contains(dir + "/live_config.xml"));
    }
}
