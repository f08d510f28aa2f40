package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

/**
 * A social sign-in through Janrain: the social provider's name, its token and (for some) a secret.
 */
public class JanrainSocialCredentials implements SSOCredentials {
    public String provider;
    public String token;
    public String secret;

    public JanrainSocialCredentials(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.JANRAIN;
    }
}
