/*
 * Stores the ticketing sign-on ticket and its expiry under the keys "ticket" and "expiry" in one
 * private preferences file, and wipes that file on logout.
 */
package com.belravel.nba.mobile.veritix;

import android.content.Context;

/**
 * Keeps the ticketing (Veritix) session: the sign-on ticket and its expiry, stored.
 */
public class VeritixManager {
    private static final String PREFS = "Veritix manager pref file name";

    public static void setAuthInfo(Context context, String ticket, String expiration) {
        // commit writes synchronously and returns only after the write, so a read made right after
        // sees both new values together.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ticket", ticket).putString("expiry", expiration).commit();
    }

    public static void logout(Context context) {
        // clear removes every entry in this file, both ticket and expiry, not only the two keys
        // that setAuthInfo writes.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
