/*
 * Fetches the Braintree client token. buildRequest forms a GET to the gateway context path on
 * YC_AUTH_BASE_URL. handleSuccessfulResponse pulls the token text out of the XML reply into a
 * BrainTreeGatewayContextToken. The constructor tags the request as AVET_BRAINTREE_CLIENT_TOKEN,
 * the type BrainTreeManager switches on.
 */
package com.belravel.lfp.braintree.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.braintree.data.BrainTreeGatewayContextToken;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

public class BrainTreeClientTokenRequestMetod extends AbstractSSORestMethod<BrainTreeGatewayContextToken> {

    private static String PATH_GET_GATEWAY_CONTEXT_TOKEN = "/payment/avet/gateway/context";

    public BrainTreeClientTokenRequestMetod() {
        mRequestType = AccountRequestType.AVET_BRAINTREE_CLIENT_TOKEN;
    }

    @Override
    protected Request buildRequest() {

        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_GATEWAY_CONTEXT_TOKEN,
                ConnectionFactory.DEFAULT_PARAMETERS);

        // GET with default headers and no body; the fourth and fifth arguments are null here,
        // whereas the POST transaction request passes its body fifth.
        return new Request(
                ConnectionFactory.RequestMethod.GET,
                url,
                getDefaultHeaders(),
                null,
                null
        );
    }

    @Override
    protected BrainTreeGatewayContextToken handleSuccessfulResponse(SSOResponse response) {
        Node responseNode = response.getResponseNode();

        //Parse BrainTree Client token details from XML
        Node contextNode = responseNode.getChildWithName("Context");
        // Reads the text of Context/BraintreeClientToken from the response root.
        String clientToken = contextNode.getTextForChild("BraintreeClientToken");

        return new BrainTreeGatewayContextToken(clientToken);

    }

}
