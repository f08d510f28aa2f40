package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new user with a Janrain account (e-mail and password in the registration data).
 */
public class RegisterJanrainUserMethod extends ProviderRegisterMethod {

    public RegisterJanrainUserMethod(RegistrationData data) {
        super("Janrain", "Email", null, data);
    }
}
