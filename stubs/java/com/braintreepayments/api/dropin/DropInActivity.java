/*
 * Stand-in for Braintree's drop-in card-entry screen (com.braintreepayments.api:drop-in, not
 * served here). It reads no card and charges nothing: given the client token, Pay returns a
 * payment nonce for that token ("nonce-for-" + token, the form the payment stand-in accepts);
 * Cancel or Back returns a cancel.
 */
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braintreepayments.api.models.CardNonce;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropInActivity extends Activity {

    static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String clientToken = getIntent().getStringExtra(EXTRA_CLIENT_TOKEN);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setPadding(48, 48, 48, 48);
        TextView label = new TextView(this);
        label.setText("Stand-in for Braintree's drop-in card entry: no card is read or charged here.");
        screen.addView(label);
        Button pay = new Button(this);
        pay.setText("Pay");
        pay.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT,
                    new DropInResult(nonceFor(clientToken))));
            finish();
        });
        screen.addView(pay);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        screen.addView(cancel);
        setContentView(screen);
    }

    /** The gateway's answer for a tokenized card (no card here), read by Braintree's CardNonce. */
    private static CardNonce nonceFor(String clientToken) {
        try {
            JSONObject details = new JSONObject().put("lastTwo", "").put("lastFour", "").put("cardType", "");
            JSONObject card = new JSONObject().put("nonce", "nonce-for-" + clientToken)
                    .put("description", "").put("details", details);
            return CardNonce.fromJson(new JSONObject().put("creditCards", new JSONArray().put(card)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
