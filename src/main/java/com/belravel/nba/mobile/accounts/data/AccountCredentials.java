/*
 * Holds one provider account's sign-in data in public fields. Each constructor fills only its own
 * kind (a token; a Twitter token and secret; or an id and password) and leaves the other fields
 * null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.twitter.sdk.android.core.TwitterAuthToken;

/**
 * Credentials of one provider account: an id and password/PIN, or an access token (and secret).
 */
public class AccountCredentials implements SSOCredentials {
    public AuthenticationType accountType;
    public String accountId;
    public String accountPass;
    public String token;
    public String secret;

    public AccountCredentials(AuthenticationType type, String token) {
        this.accountType = type;
        this.token = token;
    }

    /**
     * The type is fixed to TWITTER here, and the token and secret are read from the SDK token
     * object, so authToken must not be null.
     */
    public AccountCredentials(TwitterAuthToken authToken) {
        this.accountType = AuthenticationType.TWITTER;
        this.token = authToken.token;
        this.secret = authToken.secret;
    }

    public AccountCredentials(AuthenticationType type, String accountId, String accountPass) {
        this.accountType = type;
        this.accountId = accountId;
        this.accountPass = accountPass;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return accountType;
    }
}
