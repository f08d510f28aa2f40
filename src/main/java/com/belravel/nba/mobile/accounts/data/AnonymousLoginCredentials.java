/*
 * Carries the install id and advertising id for a sign-in without an account; the constructor
 * stores them unchecked.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

/**
 * Device sign-in without an account: the install id and the advertising id.
 */
public class AnonymousLoginCredentials implements SSOCredentials {
    public String installId;
    public String advertisingId;

    public AnonymousLoginCredentials(String installId, String advertisingId) {
        this.installId = installId;
        this.advertisingId = advertisingId;
    }

    /**
     * The type is a constant rather than a field, so it is always ANONYMOUS.
     */
    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.ANONYMOUS;
    }
}
