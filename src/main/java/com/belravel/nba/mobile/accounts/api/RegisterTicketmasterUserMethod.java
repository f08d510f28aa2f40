package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new user with a Ticketmaster account (e-mail and password in the registration data).
 */
public class RegisterTicketmasterUserMethod extends ProviderRegisterMethod {

    public RegisterTicketmasterUserMethod(RegistrationData data) {
        super("Ticketmaster", "Email", null, data);
    }
}
