package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new user with a Gigya account (e-mail and password in the registration data).
 */
public class RegisterGigyaUserMethod extends ProviderRegisterMethod {

    public RegisterGigyaUserMethod(RegistrationData data) {
        super("Gigya", "Email", null, data);
    }
}
