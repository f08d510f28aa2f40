package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

/**
 * A social sign-in through Gigya: the social provider's name, its token and (for some) a secret.
 */
public class GigyaSocialCredentials implements SSOCredentials {
    public String provider;
    public String token;
    public String secret;

    public GigyaSocialCredentials(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.GIGYA;
    }
}
