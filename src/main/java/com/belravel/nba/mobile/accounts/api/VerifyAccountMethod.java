/*
 * Posts an account type, optional e-mail and password, and an app id as XML to the sign-on server,
 * then reads a 200 reply into a VerifyResult.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.VerifyResult;

/**
 * Asks whether a provider account exists for these credentials: POST /verify with
 * &lt;VerifyRequest&gt;&lt;AccountType/&gt;&lt;Email/&gt;&lt;Password/&gt;&lt;AppId/&gt;. The reply holds &lt;Verified&gt; and,
 * when verified, the account's &lt;Profile&gt; entries.
 */
public class VerifyAccountMethod extends XmlMethod<VerifyResult> {

    public VerifyAccountMethod(String appId, AuthenticationType type, SSOCredentials credentials) {
        super(AccountRequestType.VERIFY, ConnectionFactory.RequestMethod.POST, "/verify", body(appId, type, credentials));
    }

    private static Node body(String appId, AuthenticationType type, SSOCredentials credentials) {
        Node request = new Node("VerifyRequest");
        request.addChild(element("AccountType", AuthenticationType.toString(type)));
        // Only AccountCredentials supply an e-mail and password; any other credentials give a
        // request that holds just the account type and the app id.
        if (credentials instanceof AccountCredentials) {
            AccountCredentials creds = (AccountCredentials) credentials;
            request.addChild(element("Email", creds.accountId));
            request.addChild(element("Password", creds.accountPass));
        }
        // The caller's appId is used as given, with no fallback to Config.APP_ID; a null becomes
        // an empty element.
        request.addChild(element("AppId", appId));
        return request;
    }

    @Override
    protected VerifyResult handleSuccessfulResponse(SSOResponse response) {
        return new VerifyResult(response.getResponseNode());
    }
}
