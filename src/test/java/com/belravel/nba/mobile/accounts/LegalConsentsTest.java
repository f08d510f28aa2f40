package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.TermsandConsentsAvailableEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.SignOnServer;

/** Legal terms and consents: fetched, accepted for the device and the registered user, read back. */
@RunWith(RobolectricTestRunner.class)
public class LegalConsentsTest {

    private final AtomicInteger available = new AtomicInteger();

    /** Fetches terms and consents, until the event has come and the answers read as expected. */
    private void fetch(Callable<Boolean> until) throws Exception {
        int before = available.get();
        GDPRManager.fetchLegalPolicyandConsents();
        AccountTestSupport.waitFor(() -> available.get() > before && until.call());
    }

    private static String value(ArrayList<KeyValuePair> pairs, String key) {
        if (pairs == null) return null;
        for (KeyValuePair pair : pairs) if (pair.getKey().equals(key)) return (String) pair.getValue();
        return null;
    }

    @Test
    public void consentsFetchedAcceptedAndReadBack() throws Exception {
        Context context = AccountTestSupport.start();
        RxBus.getInstance().register(TermsandConsentsAvailableEvent.class, e -> available.incrementAndGet());
        // the app's own start-up fetch (waiting on the advertising id) settles first
        AccountTestSupport.waitFor(() -> AnalyticsManager.advertisingId != null);
        fetch(() -> true);
        Thread.sleep(300);
        AccountTestSupport.waitFor(() -> true);
        available.set(0);
        GDPRManager.initializeDevice(context);

        // the device token (and so the device's answers) waits for the advertising id
        AnalyticsManager.advertisingId = null;
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.setDeviceConsentOptins(null);
        GDPRManager.fetchLegalPolicyandConsents();
        AccountTestSupport.waitFor(() -> TermsConditionsConfigSingleton.INSTANCE.getConfig() != null);
        assertEquals(0, available.get());
        AnalyticsManager.advertisingId = "ad-legal-1";
        RxBus.getInstance().post(new AdvertisingIdAvailableEvent());
        AccountTestSupport.waitFor(() -> available.get() >= 1 && GDPRManager.getDeviceConsentOptins() != null);
        assertEquals("3", TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion());
        assertEquals("", value(GDPRManager.getDeviceConsentOptins(), "optin_terms"));
        assertFalse(GDPRManager.shouldLaunchTermsandConditions());

        // the guest accepts: the device profile keeps the answers and the legal version
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        answers.add(new KeyValuePair("optin_terms", "true"));
        answers.add(new KeyValuePair("optin_personalization", "false"));
        GDPRManager.acceptConsents(answers, "3", "2026-11-02");
        Map<String, String> device = SignOnServer.deviceSegment(GDPRManager.ycDeviceToken, "DEFAULT");
        AccountTestSupport.waitFor(() -> "3".equals(device.get("legal_version")));
        GDPRManager.setDeviceConsentOptins(null); // read back from the server, not the local copy
        fetch(() -> "true".equals(value(GDPRManager.getDeviceConsentOptins(), "optin_terms")));
        assertEquals("false", value(GDPRManager.getDeviceConsentOptins(), "optin_personalization"));
        assertFalse(GDPRManager.shouldLaunchTermsandConditions());

        // terms accepted under an older version must be shown again
        device.put("legal_version", "2");
        fetch(GDPRManager::shouldLaunchTermsandConditions);
        assertTrue(GDPRManager.shouldLaunchTermsandConditions());

        // a signed-in fan accepts the registration consents into the account profile
        AccountCallsTest.signIn("fan@example.com", "Secret12!");
        ArrayList<KeyValuePair> registered = new ArrayList<>();
        registered.add(new KeyValuePair("optin_newsletter", "true"));
        GDPRManager.acceptRegisteredUserConsents(registered, null, "3", "2026-11-02");
        Map<String, String> account = SignOnServer.userSegment("fan@example.com", "DSPACCOUNT");
        AccountTestSupport.waitFor(() -> "3".equals(account.get("legal_version")));
        assertEquals("ES", account.get("address_country"));
        GDPRManager.setProfileLegalConsentOptins(null);
        fetch(() -> "true".equals(value(GDPRManager.getProfileLegalConsentOptins(), "optin_newsletter")));
    }
}
