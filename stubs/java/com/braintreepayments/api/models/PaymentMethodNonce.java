/*
 * Stand-in for Braintree's payment method nonce (com.braintreepayments.api.models, returned by
 * the drop-in, not served here): the one-time nonce string that the app sends to its server.
 */
package com.braintreepayments.api.models;

public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
