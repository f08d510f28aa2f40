package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

/**
 * Credentials handed to the sign-on calls; each kind names the account type it signs in with.
 */
public interface SSOCredentials {
    AuthenticationType getAuthenticationType();
}
