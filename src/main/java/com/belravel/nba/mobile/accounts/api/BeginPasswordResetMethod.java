/*
 * Starts a password reset by posting an XML body with the e-mail from the forgot-password data and
 * this app's id to the sign-on server.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Password reset, step "begin": POST /password/reset/begin with the e-mail.
 */
public class BeginPasswordResetMethod extends XmlMethod<SSOResource> {

    public BeginPasswordResetMethod(ForgotPasswordData data) {
        super(AccountRequestType.PW_RESET_BEGIN, ConnectionFactory.RequestMethod.POST, "/password/reset/begin", body(data));
    }

    private static Node body(ForgotPasswordData data) {
        Node request = new Node("PasswordResetBeginRequest");
        request.addChild(element("Email", data.getEmail()));
        request.addChild(element("AppId", Config.APP_ID));
        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        // A 200 reply is not parsed, so the result's resource is null and only the response inside
        // the result shows the outcome.
        return null;
    }
}
