/*
 * Checks the recovery PIN by posting the e-mail, the PIN the user typed and this app's id as XML
 * to the sign-on server; a 200 reply is not parsed.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Password reset, step "validate": POST /password/reset/validate with the e-mail, the recovery PIN.
 */
public class ValidatePasswordResetMethod extends XmlMethod<SSOResource> {

    public ValidatePasswordResetMethod(ForgotPasswordData data) {
        super(AccountRequestType.PW_RESET_VALIDATE, ConnectionFactory.RequestMethod.POST, "/password/reset/validate", body(data));
    }

    private static Node body(ForgotPasswordData data) {
        Node request = new Node("PasswordResetValidateRequest");
        request.addChild(element("Email", data.getEmail()));
        // A null PIN still goes out as an empty element, so the server decides how to treat it.
        request.addChild(element("Pin", data.getUserPinEntry()));
        request.addChild(element("AppId", Config.APP_ID));
        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        // The resource is always null; the response inside the result carries the outcome.
        return null;
    }
}
