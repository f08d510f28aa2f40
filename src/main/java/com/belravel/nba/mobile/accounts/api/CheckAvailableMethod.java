/*
 * Builds a GET on the sign-on server that asks about one identity and reads a 200 reply into an
 * AvailabilityCheck.
 */
package com.belravel.nba.mobile.accounts.api;

import android.net.Uri;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AvailabilityCheck;

/**
 * Asks whether an identity (e-mail) is still free: GET /available?identity=...
 */
public class CheckAvailableMethod extends XmlMethod<AvailabilityCheck> {

    public CheckAvailableMethod(String email) {
        super(AccountRequestType.AVAILABLE, ConnectionFactory.RequestMethod.GET,
                "/available?identity=" + Uri.encode(email == null ? "" : email), null);
    }

    @Override
    protected AvailabilityCheck handleSuccessfulResponse(SSOResponse response) {
        return new AvailabilityCheck(response.getResponseNode());
    }
}
