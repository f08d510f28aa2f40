/*
 * Runs the DSP calls against the local sign-on server after the shared account set-up. Each test
 * step waits on the requests the server recorded, because the DSP calls return before their
 * requests arrive there. The second test swaps in an unknown client id and expects guest
 * registration to be refused.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.server.SignOnServer;

/** The DSP service: guest registration, app-open action, user actions, policy, consents. */
@RunWith(RobolectricTestRunner.class)
public class DSPServiceTest {

    @Test
    public void guestRegistrationActionsPolicyAndConsents() throws Exception {
        Context context = AccountTestSupport.start();
        DSPManager.initializeDSPAccount(context);
        // Clearing the guest id makes registerGuest register anew; the wait below ends once the
        // server's answer has set it.
        DSPManager.dspGuestID = null;
        AnalyticsManager.advertisingId = "ad-dsp-1";

        DSPManager.registerGuest();
        AccountTestSupport.waitFor(() -> DSPManager.dspGuestID != null);
        // Once the guest exists on the server, an OPEN_APP action is also sent, with no further
        // call from the test.
        assertTrue(SignOnServer.guests().containsKey(DSPManager.dspGuestID));
        // a registered guest reports the app opening
        AccountTestSupport.waitFor(() -> SignOnServer.userActions().stream().anyMatch(a -> a.contains("\"ActionId\":\"OPEN_APP\"")));

        ArrayList<KeyValuePair> action = new ArrayList<>();
        action.add(new KeyValuePair("ClientId", DSPManager.DSP_CLIENT_ID));
        action.add(new KeyValuePair("ActionId", "LOGIN_EMAIL"));
        // ContextData is a nested JSON object; the server records it as JSON text, so the check
        // matches "AppVersion":"1.5.3" inside the action.
        action.add(new KeyValuePair("ContextData", new JSONObject().put("AppVersion", "1.5.3")));
        DSPManager.registerUserActions(action);
        AccountTestSupport.waitFor(() -> SignOnServer.userActions().stream()
                .anyMatch(a -> a.contains("LOGIN_EMAIL") && a.contains("\"AppVersion\":\"1.5.3\"")));

        ArrayList<KeyValuePair> policy = new ArrayList<>();
        policy.add(new KeyValuePair("Version", "3"));
        policy.add(new KeyValuePair("AcceptanceDate", "2026-11-02"));
        DSPManager.acceptPolicy(policy);
        AccountTestSupport.waitFor(() -> SignOnServer.policyAcceptances().stream().anyMatch(p -> p.contains("\"Version\":\"3\"")));

        ArrayList<KeyValuePair> consents = new ArrayList<>();
        consents.add(new KeyValuePair("PERSONALIZATION", "true"));
        consents.add(new KeyValuePair("NEWSLETTER", "false"));
        DSPManager.updateConsents(consents);
        // Both consents go in the same update, so once NEWSLETTER has arrived PERSONALIZATION is
        // checked without waiting.
        AccountTestSupport.waitFor(() -> "false".equals(SignOnServer.consents().get("NEWSLETTER")));
        assertEquals("true", SignOnServer.consents().get("PERSONALIZATION"));
    }

    @Test
    public void unknownClientIsNotRegistered() throws Exception {
        Context context = AccountTestSupport.start();
        DSPManager.initializeDSPAccount(context);
        // An unknown client id makes the server refuse with 403 and no extra; initializeDSPAccount
        // at the end sets the client id again for the tests that follow.
        DSPManager.DSP_CLIENT_ID = "someone-else";
        AccountTestSupport.Result result = new AccountTestSupport.Result();
        BelravelAccountManager.registerDSPGuest(AuthenticationType.ANONYMOUS, result);
        assertEquals(403, result.await().code);
        assertNull(result.extra);
        DSPManager.initializeDSPAccount(context);
    }
}
