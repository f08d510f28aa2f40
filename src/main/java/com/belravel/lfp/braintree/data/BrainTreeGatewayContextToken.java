/*
 * Holds one client token string in a serializable SSOResource; it can be built empty and filled
 * later with setClientToken, or built directly with the token.
 */
package com.belravel.lfp.braintree.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;

public class BrainTreeGatewayContextToken implements SSOResource, Serializable {
    private static final long serialVersionUID = -5264892024283747133L;
    private String mClientToken;

    public String getClientToken() {
        return mClientToken;
    }

    public void setClientToken(String mClientToken) {
        this.mClientToken = mClientToken;
    }

    public BrainTreeGatewayContextToken () {

    }

    public BrainTreeGatewayContextToken (String clientToken) {
        this.mClientToken = clientToken;
    }
}
