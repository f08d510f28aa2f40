/*
 * Stand-in for Braintree drop-in's request (com.braintreepayments.api:drop-in, not served here):
 * the client token, and the intent that opens the card-entry stand-in, DropInActivity.
 */
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {

    private String clientToken;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra(DropInActivity.EXTRA_CLIENT_TOKEN, clientToken);
    }
}
