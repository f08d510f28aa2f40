/*
 * Exercises the account manager's calls against the local sign-on server, each through a Result
 * listener that the test waits on before asserting. The first test walks one session in order: a
 * refused sign-in and a failed one, a sign-in, linking and unlinking the member account, seat and
 * profile reads, identity availability, and verifying an account of an outside type. The second
 * covers the device profile, segmentation tokens and the carrier check, all as observables read
 * with toBlocking. Both begin with AccountTestSupport.start, which resets the server, logs out and
 * waits for the SSO config.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.SignOnServer;

/** Account calls through BelravelAccountManager against the sign-on server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {

    /**
     * Builds sign-in credentials with only the email and password set; the legal consents test
     * also uses this helper.
     */
    static RegistrationData creds(String email, String password) {
        RegistrationData creds = new RegistrationData();
        creds.setEmail(email);
        creds.setPassword(password);
        return creds;
    }

    /**
     * Uses settle rather than await, so the requests the manager starts on its own threads after a
     * sign-in have also finished before the caller goes on.
     */
    static void signIn(String email, String password) throws Exception {
        AccountTestSupport.Result login = new AccountTestSupport.Result();
        BelravelAccountManager.authenticateUser(AuthenticationType.DSPACCOUNT, login, creds(email, password));
        assertTrue(login.settle().success);
    }

    @Test
    public void linkedAccountsProfileSeatVerifyAvailability() throws Exception {
        // Starts signed out, with the server reset and the SSO config loaded.
        AccountTestSupport.start();

        // a wrong password is refused with the server's message, and nobody is signed in
        AccountTestSupport.Result refused = new AccountTestSupport.Result();
        BelravelAccountManager.authenticateUser(AuthenticationType.DSPACCOUNT, refused, creds("fan@example.com", "nope"));
        // await blocks for up to ten seconds for the answer and returns the listener, so its
        // fields can be read in the same expression.
        assertEquals(403, refused.await().code);
        assertEquals("The e-mail address or the password is not correct.", refused.error.errorMessage);
        assertFalse(BelravelAccountManager.isUserAuthenticated());

        // a server in trouble: the failure carries its message
        SignOnServer.setDown(true);
        AccountTestSupport.Result unavailable = new AccountTestSupport.Result();
        BelravelAccountManager.authenticateUser(AuthenticationType.DSPACCOUNT, unavailable, creds("fan@example.com", "Secret12!"));
        assertEquals(503, unavailable.await().code);
        assertEquals("Service unavailable", unavailable.error.errorTitle);
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        SignOnServer.setDown(false);

        signIn("fan@example.com", "Secret12!");
        assertTrue(BelravelAccountManager.isUserAuthenticated());

        // link the member account: a wrong PIN is refused, the right one links
        AccountTestSupport.Result badLink = new AccountTestSupport.Result();
        // A member number with the wrong PIN; the right PIN follows as a separate request with its
        // own listener.
        BelravelAccountManager.linkAccount(badLink, new AccountCredentials(AuthenticationType.AVET, "100200", "000000"));
        assertEquals(403, badLink.await().code);
        AccountTestSupport.Result link = new AccountTestSupport.Result();
        BelravelAccountManager.linkAccount(link, new AccountCredentials(AuthenticationType.AVET, "100200", "123456"));
        assertTrue(link.settle().success);
        AccountTestSupport.Result linked = new AccountTestSupport.Result();
        // The account list is requested and awaited before the linked checks, so those checks run
        // after this refresh has answered.
        BelravelAccountManager.requestAuthedUserAccounts(linked);
        assertTrue(linked.await().success);
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.AVET));
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        // The start-up test shows that the member account type is among the accounts SUBSCRIBERS
        // requires; with it linked here the feature counts as authenticated, and once it is
        // unlinked below it no longer does.
        assertTrue(BelravelAccountManager.isFeatureAuthenticated("SUBSCRIBERS"));

        AccountTestSupport.Result seat = new AccountTestSupport.Result();
        BelravelAccountManager.requestSeatInfo(seat);
        assertTrue(seat.await().success);
        // getSeatInfo reads what the seat request stored, so it is only checked after that request
        // has answered.
        assertEquals("Tribuna 4", BelravelAccountManager.getSeatInfo().section);

        // a saved profile segment reads back, and is merged into the stored profile
        ArrayList<KeyValuePair> fields = new ArrayList<>();
        fields.add(new KeyValuePair("address_city", "Alicante"));
        AccountTestSupport.Result saved = new AccountTestSupport.Result();
        // Only the city field is sent; the read-back and the unchanged first name below show the
        // segment is merged into the stored profile rather than replacing it.
        BelravelAccountManager.updateProfileSegment("DSPACCOUNT", fields, saved);
        assertTrue(saved.await().success);
        AccountTestSupport.Result read = new AccountTestSupport.Result();
        BelravelAccountManager.getProfileSegment("DSPACCOUNT", read);
        // The profile comes back as the success extra and must be cast.
        ProfileData profile = (ProfileData) read.await().extra;
        assertEquals("Alicante", profile.get("address_city").value);
        assertEquals("Ana", BelravelAccountManager.getUserFirstName());

        AccountTestSupport.Result unlink = new AccountTestSupport.Result();
        BelravelAccountManager.unlinkAccount(unlink, AuthenticationType.AVET);
        // settle also waits for any requests the manager started on its own threads, so the linked
        // and feature checks see the state after the unlink.
        assertTrue(unlink.settle().success);
        assertFalse(BelravelAccountManager.isAccountLinked(AuthenticationType.AVET));
        assertFalse(BelravelAccountManager.isFeatureAuthenticated("SUBSCRIBERS"));

        AccountTestSupport.Result free = new AccountTestSupport.Result();
        // An unused email succeeds; an already registered one fails with the error title "Account
        // Exists".
        BelravelAccountManager.checkIdentityAvailability(AuthenticationType.DSPACCOUNT, free, "new@example.com");
        assertTrue(free.await().success);
        AccountTestSupport.Result taken = new AccountTestSupport.Result();
        BelravelAccountManager.checkIdentityAvailability(AuthenticationType.DSPACCOUNT, taken, "fan@example.com");
        assertEquals("Account Exists", taken.await().error.errorTitle);

        // a verified outside account is registered and signed in with the profile the verify call returned
        AccountTestSupport.Result verified = new AccountTestSupport.Result();
        // One call verifies an account of the outside type, registers it and signs in; the success
        // extra is the ticket info, and the full name comes from the profile the verify call
        // returned.
        BelravelAccountManager.verifyUserAccount(AuthenticationType.CLEENG,
                new AccountCredentials(AuthenticationType.CLEENG, "viewer@example.com", "Watch123!"), verified);
        assertTrue(verified.settle().success);
        assertTrue(verified.extra instanceof AuthTicketInfo);
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        assertEquals("Luis Garcia", BelravelAccountManager.getUserFullName());
        AccountTestSupport.Result notVerified = new AccountTestSupport.Result();
        BelravelAccountManager.verifyUserAccount(AuthenticationType.CLEENG,
                new AccountCredentials(AuthenticationType.CLEENG, "viewer@example.com", "bad"), notVerified);
        // A wrong password fails; only the success flag is checked, not the code.
        assertFalse(notVerified.await().success);
    }

    @Test
    public void deviceProfileSegmentationTokenCarrier() throws Exception {
        AccountTestSupport.start();
        // The device token waits for the advertising id, so the id is set before anything reads
        // the device profile.
        AnalyticsManager.advertisingId = "ad-calls-1";

        // the device profile: a saved segment reads back under the device token
        assertNull(GDPRManager.getDeviceTokenObservable().toBlocking().first());
        assertTrue(GDPRManager.ycDeviceToken.startsWith("device-"));
        ProfileData device = new ProfileData();
        device.setFavoritePLayers("12,40", "DEFAULT");
        // Favorite players are written as the comma list "12,40" and read back as the list of "12"
        // and "40".
        BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", device, true).toBlocking().first();
        ProfileData readBack = BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT").toBlocking().first();
        assertEquals(java.util.Arrays.asList("12", "40"), readBack.getFavoritePlayers());
        // an unknown device token gets no profile (the error is swallowed)
        String token = GDPRManager.ycDeviceToken;
        // An unknown token is swapped in and the real one restored afterwards, so the later steps
        // use the right device.
        GDPRManager.ycDeviceToken = "device-unknown";
        // The failed read emits nothing, so firstOrDefault returns null where first would throw.
        assertNull(BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT").toBlocking().firstOrDefault(null));
        GDPRManager.ycDeviceToken = token;

        // segmentation token: a guest token while signed out, reused until it is due, a member one after sign-in
        String guest = BelravelAccountManager.getSegmentationTokenStringObservable().toBlocking().first();
        assertTrue(guest, guest.startsWith("seg-guest-"));
        // A second call returns the same guest token, since it is not yet due.
        assertEquals(guest, BelravelAccountManager.getSegmentationTokenStringObservable().toBlocking().first());
        signIn("fan@example.com", "Secret12!");
        // Sign-in clears the stored token on its own; waiting for null makes sure the next read
        // fetches a member token instead of reusing the guest one.
        AccountTestSupport.waitFor(() -> BelravelAccountManager.getSegmentationToken() == null); // dropped at sign-in
        String member = BelravelAccountManager.getSegmentationTokenStringObservable().toBlocking().first();
        assertTrue(member, member.startsWith("seg-member-"));

        // carrier check: the partner network passes, another one doesn't
        CarrierData.init(RuntimeEnvironment.getApplication());
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName("Android");
        assertTrue(BelravelAccountManager.getCarrierCheckObservable().toBlocking().first());
        shadowOf(telephony).setNetworkOperatorName("OtherNet");
        assertFalse(BelravelAccountManager.getCarrierCheckObservable().toBlocking().first());
    }
}
