/*
 * Fetches the Braintree-compatible products of one product type. buildRequest forms a GET to
 * /payment/<productType>/products on YC_AUTH_BASE_URL, with default query parameters and headers.
 * handleSuccessfulResponse hands the whole XML response root to Products for parsing. The
 * constructor tags the request as AVET_BRAINTREE_PRODUCTS.
 */
package com.belravel.lfp.braintree.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.braintree.data.Products;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

public class BrainTreeProductsRequestMetod extends AbstractSSORestMethod<Products> {

    /**
     * Set once in the constructor and placed as a path segment, so "avet" yields
     * /payment/avet/products.
     */
    String productType;

    public BrainTreeProductsRequestMetod(String productType) {
        super();
        mRequestType = AccountRequestType.AVET_BRAINTREE_PRODUCTS;
        this.productType = productType;
    }

    @Override
    protected Request buildRequest() {

        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + "/payment/" + this.productType + "/products",
                ConnectionFactory.DEFAULT_PARAMETERS);

        return new Request(
                ConnectionFactory.RequestMethod.GET,
                url,
                getDefaultHeaders(),
                null,
                null
        );
    }

    @Override
    protected Products handleSuccessfulResponse(SSOResponse response) {
        // Unlike the token and transaction requests, no child node is selected here; Products
        // receives the root itself.
        Node responseNode = response.getResponseNode();

        //Parse Braintree Products details from XML
        return new Products(responseNode);

    }

}
