/*
 * Posts the account type to remove and this app's id as XML to the sign-on server; a 200 reply is
 * not parsed.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Removes a linked account from the signed-in user: POST /unlink with
 * &lt;UnlinkRequest&gt;&lt;AccountType/&gt;&lt;AppId/&gt;.
 */
public class UnlinkAccountMethod extends XmlMethod<SSOResource> {

    public UnlinkAccountMethod(AuthenticationType type) {
        super(AccountRequestType.UNLINK_ACCOUNT, ConnectionFactory.RequestMethod.POST, "/unlink", body(type));
    }

    private static Node body(AuthenticationType type) {
        Node request = new Node("UnlinkRequest");
        // The account type is written as text by AuthenticationType.toString, the same way
        // VerifyAccountMethod names it.
        request.addChild(element("AccountType", AuthenticationType.toString(type)));
        request.addChild(element("AppId", Config.APP_ID));
        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        // No resource is read, so the result's resource is null.
        return null;
    }
}
