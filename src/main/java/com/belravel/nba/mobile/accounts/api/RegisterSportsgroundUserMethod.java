package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new user with a Sportsground account (its username is the registration e-mail).
 */
public class RegisterSportsgroundUserMethod extends ProviderRegisterMethod {

    public RegisterSportsgroundUserMethod(String appId, RegistrationData data) {
        super("Sportsground", "Username", appId, data);
    }
}
