/*
 * Sends a POST to the emailVerify path under the YC auth base URL, with the given segment appended
 * and the default query parameters added. buildRequest and handleSuccessfulResponse override hooks
 * of AbstractSSORestMethod: the first pairs the URL with the default headers and a prebuilt XML
 * body, and the second parses nothing from the reply.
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

public class LFPEmailVerifyResendMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_EMAIL_VERIFY = "/emailVerify/";

    private String mSegment, mBody;

    public LFPEmailVerifyResendMethod (String segment) {
        super();
        mRequestType = AccountRequestType.DSP_EMAIL_VERIFY;
        mSegment = segment;
        // The body is built once here, so every buildRequest call reuses the same string.
        mBody = getRequestXml ();
    }

    @Override
    protected Request buildRequest () {
        // For example, segment "abc" yields the base URL plus "/emailVerify/abc", and
        // ConnectionFactory then appends the default parameters.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_EMAIL_VERIFY + mSegment, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse (SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /password/reset");
        // Nothing is read from the response, and null is the result.
        return null;
    }

    /**
     * The root element gets no children, so the body is just the XML declaration followed by an
     * empty EmailVerifyRequest element.
     */
    private String getRequestXml () {

        //build xml request
        Node request = new Node("EmailVerifyRequest");

        //log
        DLog.v("YCAuth", "Request xml: " + request.toNetworkString());

        //return request
        return "<?xml version=\"1.0\"?>" + request.toNetworkString();
    }
}
