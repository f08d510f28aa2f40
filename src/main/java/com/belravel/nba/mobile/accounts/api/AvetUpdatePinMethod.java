/*
 * Sends an AVET PIN change as an XML POST and ignores the content of the reply. The constructor
 * records the request type and turns the old and new PIN into a finished body string. buildRequest
 * then only adds the URL and default headers, so edits to the data object after construction do
 * not reach the request.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

/**
 * Changes an AVET PIN through the BelraVel auth service. The request body is built once, in the
 * constructor.
 */
public class AvetUpdatePinMethod extends AbstractSSORestMethod<SSOResource> {

    private String mBody;

    public AvetUpdatePinMethod(ForgotPasswordData resetPinData) {
        super();
        mRequestType = AccountRequestType.CHANGE_PIN;
        mBody = getResetEndRequestXml(resetPinData);
    }

    @Override
    protected Request buildRequest() {

        // The default query parameters are appended to the URL here, which is why the separate
        // query map passed to Request is null.
        @SuppressWarnings("rawtypes")
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_PIN_RESET, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null,
                mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " +  PATH_PIN_RESET);
        // Nothing is parsed from a successful reply; the caller receives null.
        return null;
    }

    private static final String PATH_PIN_RESET = "/password/change/AVET";

    private String getResetEndRequestXml(ForgotPasswordData resetPinData) {

        Node reqNode = new Node("PasswordChangeRequest");
        Node oldPass = new Node("OldPassphrase", resetPinData.getUserOldPin());
        Node newPass = new Node("NewPassphrase", resetPinData.getUserNewPin());

        DLog.v("YCAuth", "Attempting Avet Pin reset");

        reqNode.addChild(oldPass);
        reqNode.addChild(newPass);
        DLog.v("YCAuth", "Request xml built");

        // The body is the XML declaration followed by PasswordChangeRequest, which holds
        // OldPassphrase and then NewPassphrase.
        return "<?xml version=\"1.0\"?>" + reqNode.toNetworkString();
    }

}
