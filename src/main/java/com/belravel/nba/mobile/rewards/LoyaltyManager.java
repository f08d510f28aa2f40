/*
 * Reports loyalty actions to the sign-on server and wipes the stored loyalty preferences on
 * sign-out. reportAction checks the switch and the sign-in state on the caller's thread, reads the
 * access ticket there, then builds and posts the XML on a new thread. Its result is only logged.
 * logoutSync clears the loyalty prefs file at once.
 */
package com.belravel.nba.mobile.rewards;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The loyalty (rewards) programme: signed-in users earn points for actions the app reports to the
 * sign-on server (POST /loyalty/actions). Off unless YC_LOYALTY_ENABLED is set.
 */
public class LoyaltyManager {
    /**
     * This is a mutable static, so whoever sets it decides for the whole process whether any
     * report is sent.
     */
    public static boolean YC_LOYALTY_ENABLED = false;

    private static final String PREFS = "Loyalty manager pref file name";

    public enum UserActionType {
        TWEET,
        SHARE_CONTENT
    }

    public static class UserAction {
        public final UserActionType type;
        /**
         * Milliseconds since the epoch, taken when the action is created, not when it is reported.
         */
        public final long time;

        public UserAction(UserActionType type) {
            this.type = type;
            this.time = System.currentTimeMillis();
        }
    }

    /** Reports the action in the background; only for a signed-in user while loyalty is on. */
    public static void reportAction(Context context, final UserAction action) {
        // When loyalty is off or no user is signed in, the method returns before any thread is
        // started.
        if (!YC_LOYALTY_ENABLED || !BelravelAccountManager.isUserAuthenticated()) return;
        // The ticket is read before the thread starts, so the report carries the ticket current at
        // the call, even if the user signs out meanwhile.
        final String ticket = BelravelAccountManager.getCachedAccessTicket();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Node request = new Node("UserAction");
                // The type is sent as the enum constant's name, e.g. TWEET or SHARE_CONTENT.
                // Renaming a constant changes what the server receives.
                request.addChild(new Node("Type", action.type.name()));
                request.addChild(new Node("Time", String.valueOf(action.time)));
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/xml");
                // With no cached ticket the request is still sent, only without this header.
                if (ticket != null) headers.put("X-BelraVel-Ticket", ticket);
                Connection con = ConnectionFactory.getConnection(BelravelAccountManager.YC_AUTH_BASE_URL + "/loyalty/actions",
                        ConnectionFactory.RequestMethod.POST, request.toNetworkString().getBytes(StandardCharsets.UTF_8),
                        headers, null, true, true, false);
                // The response code is only logged. A failed report is neither retried nor
                // reported to the caller.
                DLog.v("Loyalty", "Reported " + action.type + ": " + con.code);
            }
        }).start();
    }

    /** Forgets the loyalty data of the signed-out user. */
    public static void logoutSync(Context context) {
        // commit writes synchronously, so the prefs are empty on disk before the method returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
