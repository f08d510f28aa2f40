package com.belravel.nba.mobile.ticketmaster;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.nba.mobile.accounts.AccountUtils;

/**
 * Keeps the ticketing account's session: its user name (stored), PIN (memory only) and the
 * sign-on ticket with its expiry (stored).
 */
public class TicketmasterManager {
    private static final String PREFS = "Ticketmaster manager pref file name";
    private static final String KEY_USER = "user name";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_EXPIRY = "expiry";

    private static String pin;
    private static String ticket;
    private static String expiry;

    /** Takes back the stored ticket and its expiry when the app starts again. */
    public static void init(Context context) {
        ticket = prefs(context).getString(KEY_TICKET, null);
        expiry = prefs(context).getString(KEY_EXPIRY, null);
    }

    public static void setUserName(Context context, String userName) {
        prefs(context).edit().putString(KEY_USER, userName).commit();
    }

    public static void setPin(String value) {
        pin = value;
    }

    public static void setAuthInfo(Context context, String authTicket, String expiration) {
        ticket = authTicket;
        expiry = expiration;
        prefs(context).edit().putString(KEY_TICKET, authTicket).putString(KEY_EXPIRY, expiration).commit();
    }

    /** True while a ticket is held and not expired. */
    public static boolean isAuthorized() {
        return AccountUtils.isSessionValid(ticket, expiry);
    }

    public static void logout(Context context) {
        pin = null;
        ticket = null;
        expiry = null;
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
