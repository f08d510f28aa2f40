/*
 * Posts a Braintree payment for a list of products. The constructor builds the whole XML body at
 * once from the products and the payment nonce and keeps it in mBody as a string, so later changes
 * to the product list do not alter the request. buildRequest then sends that body as a POST to a
 * path built from productType. handleSuccessfulResponse wraps the reply's Result node in a
 * TransactionResult.
 */
package com.belravel.lfp.braintree.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.braintree.data.Product;
import com.belravel.lfp.braintree.data.TransactionResult;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

import java.util.ArrayList;

public class BrainTreeProductTransactionRequestMetod extends AbstractSSORestMethod<TransactionResult> {

    private static String PATH_PRODUCT_TRANSACTION = "/payment/avet/transaction";

    private String mBody;
    /**
     * Inserted into the URL path between /payment/ and /transaction, e.g. "avet" gives
     * /payment/avet/transaction.
     */
    String productType;

    public BrainTreeProductTransactionRequestMetod(String productType, ArrayList<Product> products, String nonce) {
        super();
        mRequestType = AccountRequestType.AVET_BRAINTREE_TRANSACTION;
        mBody =  getBrainTreeAvetProductTrabsaction(products, nonce);
        this.productType = productType;
    }

    /**
     * Produces a PaymentTransactionPostRequest root with one Product child per product, in list
     * order, followed by a Transaction child carrying the total and the nonce.
     */
    private String getBrainTreeAvetProductTrabsaction(ArrayList<Product> products, String nonce) {
      //Create a request root node
        Node postRequestNode = new Node("PaymentTransactionPostRequest");

        // Running total; with amounts 10.5 and 4.5 it ends at 15.0 and is written as "15.0" by
        // Double.toString. An empty list gives no Product nodes and an Amount of "0.0".
        Double sum = 0.0;
        for (Product product: products) {
            Node productNode = new Node("Product");
            {
                productNode.addChild(new Node("Id", product.getId()));
                productNode.addChild(new Node("Name", product.getName()));
                productNode.addChild(new Node("Description", product.getDescription()));
                productNode.addChild(new Node("Provider", product.getProvider()));
                // Boolean fields are serialised as the strings "true" or "false".
                productNode.addChild(new Node("Taxable", Boolean.toString(product.isTaxable())));
                productNode.addChild(new Node("Amount", product.getAmount()));
                productNode.addChild(new Node("Discount", product.getDiscount()));
                productNode.addChild(new Node("Payable", Boolean.toString(product.isPayable())));
                productNode.addChild(new Node("Paid", Boolean.toString(product.isPaid())));
                productNode.addChild(new Node("InstallmentNumber", product.getInstallmentNumber()));
            }
            sum = sum + Double.valueOf(product.getAmount());
            postRequestNode.addChild(productNode);
        }

        Node transactionNode = new Node("Transaction");
        {
            transactionNode.addChild(new Node("Amount", sum.toString()));

            Node paymentMethodNode = new Node("PaymentMethod");
            {
                paymentMethodNode.addChild(new Node("BraintreePaymentNonce", nonce));
                // Gateway type is a fixed string, not taken from the products or the caller.
                paymentMethodNode.addChild(new Node("GatewayType", "Braintree"));
            }

            transactionNode.addChild(paymentMethodNode);
        }
        postRequestNode.addChild(transactionNode);
        // The request body carries the payment nonce, so only the total is logged
        DLog.v("YCAuth", "Request xml built, amount: " + sum);

        // Prepends a bare XML declaration to the serialised node tree.
        return "<?xml version=\"1.0\"?>" + postRequestNode.toNetworkString();

    }

    @Override
    protected Request buildRequest() {

        // Same default query parameters and headers as the other Braintree requests; the prebuilt
        // body goes in the fifth Request argument.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + "/payment/" + this.productType + "/transaction",
                ConnectionFactory.DEFAULT_PARAMETERS);

        return new Request(
                ConnectionFactory.RequestMethod.POST,
                url,
                getDefaultHeaders(),
                null,
                mBody
        );
    }

    @Override
    protected TransactionResult handleSuccessfulResponse(SSOResponse response) {
        Node responseNode = response.getResponseNode();

        //Parse Brain Tree Product Transaction details from XML
        Node resultNode = responseNode.getChildWithName("Result");
        return new TransactionResult(resultNode);

    }

}
