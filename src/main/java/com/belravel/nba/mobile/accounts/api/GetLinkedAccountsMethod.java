/*
 * Builds a GET on the sign-on server with no body and reads a 200 reply into LinkedAccounts.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.LinkedAccounts;

/**
 * Reads the account types linked to the signed-in user: GET /accounts/linked.
 */
public class GetLinkedAccountsMethod extends XmlMethod<LinkedAccounts> {

    public GetLinkedAccountsMethod() {
        // The user is identified only by the ticket header that the base adds once a ticket is
        // cached.
        super(AccountRequestType.GET_ACCOUNT_LINKAGES, ConnectionFactory.RequestMethod.GET, "/accounts/linked", null);
    }

    @Override
    protected LinkedAccounts handleSuccessfulResponse(SSOResponse response) {
        return new LinkedAccounts(response.getResponseNode());
    }
}
