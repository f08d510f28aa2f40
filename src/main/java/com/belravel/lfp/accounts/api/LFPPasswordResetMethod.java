/*
 * Requests a password reset by POSTing an XML PasswordResetRequest to the YC auth /password/reset
 * URL with the default query parameters. The constructor tags the request type and builds the body
 * at once from ForgotPasswordData, so the email, app id and device id are fixed when the object is
 * created. buildRequest only pairs that body with the URL and the default headers, and a
 * successful reply yields null.
 */
package com.belravel.lfp.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

public class LFPPasswordResetMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_PW_RESET = "/password/reset";

    private String mBody;

    public LFPPasswordResetMethod (ForgotPasswordData forgotPasswordData) {
        super();
        mRequestType = AccountRequestType.DSP_PW_RESET;
        // Because forgotPasswordData is read here, a null argument fails at construction rather
        // than when the request is sent.
        mBody = getResetEndRequestXml(forgotPasswordData);
    }

    @Override
    protected Request buildRequest () {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_PW_RESET, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse (SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /password/reset");
        // No field of the response is parsed.
        return null;
    }

    /**
     * Nests Username (taken from the email), AppId and DeviceId, in that order, under a DSPAccount
     * element inside PasswordResetRequest, then prefixes the XML declaration.
     */
    private String getResetEndRequestXml (ForgotPasswordData forgotPasswordData) {

        //build xml request
        Node request = new Node("PasswordResetRequest");
        Node dspAccountNode = new Node("DSPAccount");

        String email = forgotPasswordData.getEmail();
        String appId = forgotPasswordData.getAppId();
        String deviceId = forgotPasswordData.getDeviceId();
        Node usernameNode = new Node("Username", email);
        Node appIdNode = new Node("AppId", appId);
        Node deviceIdNode = new Node("DeviceId", deviceId);

        DLog.v("YCAuth", "Attempting YC pw reset end with email: " + email + " deviceId: " + deviceId);

        dspAccountNode.addChild(usernameNode);
        dspAccountNode.addChild(appIdNode);
        dspAccountNode.addChild(deviceIdNode);
        request.addChild(dspAccountNode);

        //log
        DLog.v("YCAuth", "Request xml: " + request.toNetworkString());

        //return request
        return "<?xml version=\"1.0\"?>" + request.toNetworkString();
    }
}
