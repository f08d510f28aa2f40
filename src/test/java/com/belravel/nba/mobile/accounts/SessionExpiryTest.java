/*
 * Drives the account manager through two ways a signed-in session ends. Each test starts from a
 * fresh sign-in and waits until the profile name has arrived. In the first test, the sign-on
 * server is reset so the next profile request is refused. It then checks the listener's
 * expired-ticket code, the cleared authentication and ticket, and the login prompt activity that
 * gets started. In the second test, logoutSync runs after the linked-account list has arrived and
 * a country was stored, and the test checks which preference keys are dropped and which survive.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.SignOnServer;

/** A 401 ends the session and prompts a new login; logoutSync clears the session. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    /**
     * Name of the SharedPreferences file the account manager writes; the second test opens it
     * directly to see which keys logout removes.
     */
    private static final String PREFS = "Belravel account manager pref file name";

    @Test
    public void unauthorizedReplyLogsOutAndPromptsLogin() throws Exception {
        Context context = AccountTestSupport.start();
        AccountCallsTest.signIn("fan@example.com", "Secret12!");
        AccountTestSupport.waitFor(() -> BelravelAccountManager.getUserFullName().equals("Ana Lopez"));
        // Clears the activities started during sign-in, so the later peek can only find the prompt
        // caused by the expired session.
        shadowOf((Application) context).clearNextStartedActivities();

        SignOnServer.reset(); // the server no longer knows the ticket
        AccountTestSupport.Result result = new AccountTestSupport.Result();
        // The request goes out with the ticket cached at sign-in, which the reset server no longer
        // accepts; the assertions read the code and error the listener received.
        BelravelAccountManager.getProfileSegment("DSPACCOUNT", result);
        result.await();

        assertEquals(BelravelAccountManager.AccountRequestListener.CODE_YC_TICKET_EXPIRED, result.code);
        assertEquals("Session Expired", result.error.errorTitle);
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        assertNull(BelravelAccountManager.getCachedAccessTicket());

        // The prompt is polled for rather than read at once, so the test does not depend on when
        // it is started.
        AccountTestSupport.waitFor(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
        Intent prompt = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(StatusNotificationDialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("yc://feature/SSO_LANDING?type=REFRESH_TICKET",
                prompt.getStringExtra(StatusNotificationDialogActivity.EXTRA_ACTION));

        // Building the activity from the captured intent checks that the prompt really opens a
        // dialog, not just that an intent was sent.
        Robolectric.buildActivity(StatusNotificationDialogActivity.class, prompt).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutSyncClearsTheSession() throws Exception {
        Context context = AccountTestSupport.start();
        AccountCallsTest.signIn("fan@example.com", "Secret12!");
        AccountTestSupport.waitFor(() -> BelravelAccountManager.getUserFullName().equals("Ana Lopez"));
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // the linked-account list that follows the sign-in has come
        AccountTestSupport.waitFor(() -> BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        Thread.sleep(500); // and the calls that follow a sign-in have answered
        AccountTestSupport.waitFor(() -> true);
        // A country is stored before logout so the final check can show that logout keeps this
        // preference while dropping the ticket and the linked-account list.
        BelravelAccountManager.setUserCountry(context, "ES");
        // Confirms the ticket was persisted, so its absence afterwards is due to logoutSync.
        assertTrue(prefs.contains("Belravel account manager pref ticket"));
        AtomicReference<UserSSOEvent> event = new AtomicReference<>();
        // the sign-in's own events may still be on their way: wait for the logout's
        RxBus.getInstance().register(UserSSOEvent.class, e -> { if (!e.loggedIn) event.set(e); });

        // The listener registered just above records the first UserSSOEvent whose loggedIn is
        // false, and the wait below ends once it does.
        BelravelAccountManager.logoutSync(context);
        AccountTestSupport.waitFor(() -> event.get() != null);

        assertFalse(BelravelAccountManager.isUserAuthenticated());
        assertFalse(BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        // trim() lets the name count as cleared whether it is empty or blank.
        assertEquals("", BelravelAccountManager.getUserFullName().trim());
        assertFalse(prefs.contains("Belravel account manager pref ticket"));
        assertFalse(prefs.contains("Belravel account manager pref authentication list"));
        assertEquals("ES", prefs.getString("Belravel account manager pref registered user country", ""));

        // with no valid ticket the cached-ticket call reports the expired session
        AccountTestSupport.Result cached = new AccountTestSupport.Result();
        // Once the session is gone, this call answers with the expired-ticket code instead of a
        // ticket.
        BelravelAccountManager.getCachedUserTicket(cached, false);
        assertEquals(BelravelAccountManager.AccountRequestListener.CODE_YC_TICKET_EXPIRED, cached.await().code);
    }
}
