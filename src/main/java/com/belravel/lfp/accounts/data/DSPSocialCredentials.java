/*
 * Carries an access token and a refresh token, both fixed at construction, and reports itself as
 * the DSPSOCIAL authentication type of SSOCredentials. Client id, device id and policy are
 * optional extras that are set after construction through their setters.
 */
package com.belravel.lfp.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class DSPSocialCredentials implements Serializable, SSOCredentials {

    public final String accessToken;
    public final String refreshToken;

    /**
     * These start as empty strings rather than null, so the getters return null only if a setter
     * was given null.
     */
    public String clientId = "";
    public String deviceId = "";
    public String policy = "";

    public DSPSocialCredentials(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public AuthenticationType getAuthenticationType () {
        return AuthenticationType.DSPSOCIAL;
    }

}
