package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * A sign-on ticket. validSpan is the ticket's life in seconds; expiration_abs_string is the
 * absolute expiry in epoch milliseconds (as text), the form AccountUtils.isSessionValid reads.
 */
public class AuthTicketInfo implements SSOResource {
    public String ticket;
    public String expiration_abs_string;
    public boolean requiresPIN;
    public boolean requiresMobileNumber;
    public boolean accountCreated;

    public AuthTicketInfo(String ticket, String validSpan, boolean requiresPIN, boolean requiresMobileNumber, boolean accountCreated) {
        this.ticket = ticket;
        long seconds;
        try {
            seconds = Long.parseLong(validSpan.trim());
        } catch (RuntimeException e) {
            seconds = 0;
        }
        this.expiration_abs_string = String.valueOf(System.currentTimeMillis() + seconds * 1000L);
        this.requiresPIN = requiresPIN;
        this.requiresMobileNumber = requiresMobileNumber;
        this.accountCreated = accountCreated;
    }
}
