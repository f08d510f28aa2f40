package com.belravel.lfp.braintree;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.braintree.api.BrainTreeClientTokenRequestMetod;
import com.belravel.lfp.braintree.api.BrainTreeProductTransactionRequestMetod;
import com.belravel.lfp.braintree.api.BrainTreeProductsRequestMetod;
import com.belravel.lfp.braintree.data.BrainTreeGatewayContextToken;
import com.belravel.lfp.braintree.data.Product;
import com.belravel.lfp.braintree.data.Products;
import com.belravel.lfp.braintree.data.TransactionResult;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;

import java.util.ArrayList;

/**
 * Static entry points for the Braintree payment calls. Each call runs its request on a new
 * background thread and reports through the listener from that thread, so listeners must move UI
 * work to the main thread themselves.
 */
public class BrainTreeManager {

    /**
     * Get Braintree client token
     *
     * @param listener The listener which will receive the response callback on success or failure
     */
    public static void getBrainTreeClientToken(final BelravelAccountManager.AccountRequestListener listener) {
        new Thread() {
            public void run() {
                BrainTreeClientTokenRequestMetod BrainTreeClientRequest = new BrainTreeClientTokenRequestMetod();
                SSORestMethodResult<BrainTreeGatewayContextToken> result = BrainTreeClientRequest.execute();
                callbackForSSOMethod(BrainTreeClientRequest.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Get Avet Products for specific product types that are brain tree compatible
     *
     * @param listener The listener which will receive the response callback on success or failure
     */
    public static void getBrainTreeAvetProducts( final String productListType, final BelravelAccountManager.AccountRequestListener listener) {
        new Thread() {
            public void run() {
                // productListType is passed through unchecked and becomes a path segment of the
                // request URL.
                BrainTreeProductsRequestMetod brainTreeProductRequest = new BrainTreeProductsRequestMetod(productListType);
                SSORestMethodResult<Products> result = brainTreeProductRequest.execute();
                callbackForSSOMethod(brainTreeProductRequest.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Post a Braintree transaction for the given products
     *
     * @param products The products to pay for
     * @param nonce The Braintree payment nonce
     * @param listener The listener which will receive the response callback on success or failure
     */
    public static void getBrainTreeProductTransaction( final String productListType, final ArrayList<Product> products, final String nonce, final BelravelAccountManager.AccountRequestListener listener) {
        new Thread() {
            public void run() {
                // The XML body, including the total, is built here from products. A product amount
                // that does not parse as a number throws here, before any request is sent, and the
                // listener is never called.
                BrainTreeProductTransactionRequestMetod brainTreeProductTrabsactionRequest = new BrainTreeProductTransactionRequestMetod(productListType, products, nonce);
                SSORestMethodResult<TransactionResult> result = brainTreeProductTrabsactionRequest.execute();
                callbackForSSOMethod(brainTreeProductTrabsactionRequest.getRequestType(), result, listener, null);
            }
        }.start();
    }

    /**
     * Translate the result from the SSO method into the appropriate callback, and return the
     * response (success or error) to the caller
     *
     * @param type The RequestType of the request that was executed
     * @param result The SSORestMethodResult that was returned from the request
     * @param listener Listener to handle the success or failure callback
     */
    @SuppressWarnings("unchecked")
    private static void callbackForSSOMethod(AccountRequestType type,
                                             SSORestMethodResult result,
                                             BelravelAccountManager.AccountRequestListener listener,
                                             Object extra) {
        // Expects execute() to return a result with a response attached; only the HTTP code and
        // response node are read from it.
        SSOResponse ssoResponse = result.getSSOResponse();
        Node responseNode = ssoResponse.getResponseNode();
        int responseCode = ssoResponse.getHttpResponseCode();

        // Only exactly 200 counts as success; any other code, including other 2xx codes, goes to
        // onFailure.
        if (responseCode == 200) {
            switch (type) {
                case AVET_BRAINTREE_CLIENT_TOKEN:
                    DLog.v("BrainTree", "Successful Braintree client token, returning to caller");
                    // A null listener is allowed; the result is then dropped.
                    if (listener != null) listener.onSuccess(type, result.getResource());
                    break;
                case AVET_BRAINTREE_PRODUCTS:
                    DLog.v("BrainTree", "Successful Braintree products, returning to caller");
                    if (listener != null) listener.onSuccess(type, result.getResource());
                    break;
                case AVET_BRAINTREE_TRANSACTION:
                    DLog.v("BrainTree", "Successful Braintree transaction, returning to caller");
                    if (listener != null) listener.onSuccess(type, result.getResource());
                    break;
                // Other request types get no callback at all on success.
                default:
                    break;
            }
        } else {
            DLog.v("YCAuth", "Failed to retrieve YC Ticket in request(), returning to caller");
            // A response body present on failure is turned into the error. Without one, a fixed
            // generic title and message are used instead.
            if (responseNode != null) {
                if (listener != null) listener.onFailure(type,
                        responseCode,
                        new SSOErrorResponse(responseNode, responseCode));
            } else {
                DLog.v("YCAuth", "Connection data null, returning generic hardcoded message");
                if (listener != null) listener.onFailure(type,
                        responseCode,
                        new SSOErrorResponse(responseNode,
                                responseCode,
                                "Error",
                                "There was a problem with this request.  Please try again later."));
            }
        }
    }

}
