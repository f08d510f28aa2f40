package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.util.DLog;

/**
 * Ticket checks shared by the account code. An expiry is the absolute time in epoch milliseconds,
 * as text (see AuthTicketInfo).
 */
public class AccountUtils {

    /** True when there is a ticket and its expiry lies in the future. */
    public static boolean isSessionValid(String ticket, String expiration) {
        if (ticket == null || ticket.isEmpty() || expiration == null) return false;
        try {
            return Long.parseLong(expiration.trim()) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Logs the end of the ticket (or all of it when full) and when it expires. */
    public static void printAuthData(String tag, String ticket, String expiration, boolean full) {
        String shown = ticket == null ? "none"
                : full || ticket.length() <= 5 ? ticket : "..." + ticket.substring(ticket.length() - 5);
        DLog.v(tag, "Ticket: " + shown + " expires: " + expiration
                + " valid: " + isSessionValid(ticket, expiration));
    }
}
