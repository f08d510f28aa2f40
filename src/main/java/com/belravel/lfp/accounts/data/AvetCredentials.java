/*
 * Holds an account id and PIN as final public fields and reports itself through
 * getAuthenticationType as the AVET kind of SSOCredentials; being Serializable, it can be written
 * with the object streams.
 */
package com.belravel.lfp.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class AvetCredentials implements SSOCredentials, Serializable {

    public final String accountId;
    public final String pin;

    public AvetCredentials (String accountId,  String pin) {
        this.accountId = accountId;
        this.pin = pin;
    }

    @Override
    public AuthenticationType getAuthenticationType () {
        return AuthenticationType.AVET;
    }

}
