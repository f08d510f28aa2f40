/*
 * Completes a password reset by posting the e-mail, the PIN the user typed, the new password and
 * this app's id as XML to the sign-on server. It reads the same ForgotPasswordData fields as the
 * validate step, plus the new password.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Password reset, step "finish": POST /password/reset/finish with the e-mail, the recovery PIN and the new password.
 */
public class FinishPasswordResetMethod extends XmlMethod<SSOResource> {

    public FinishPasswordResetMethod(ForgotPasswordData data) {
        super(AccountRequestType.PW_RESET_END, ConnectionFactory.RequestMethod.POST, "/password/reset/finish", body(data));
    }

    private static Node body(ForgotPasswordData data) {
        Node request = new Node("PasswordResetFinishRequest");
        request.addChild(element("Email", data.getEmail()));
        // Null fields go through element(), so a missing PIN or password is still sent as an empty
        // element.
        request.addChild(element("Pin", data.getUserPinEntry()));
        request.addChild(element("NewPassphrase", data.getNewPassword()));
        request.addChild(element("AppId", Config.APP_ID));
        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        // The 200 reply carries nothing to parse, so the resource is null.
        return null;
    }
}
