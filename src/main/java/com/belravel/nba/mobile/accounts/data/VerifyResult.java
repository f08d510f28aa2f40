/*
 * Reads the Verified flag once, when built from the reply node, and keeps it final; the node must
 * not be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The yes/no answer of the server's reply element &lt;Verified&gt;true|false&lt;/Verified&gt;.
 */
public class VerifyResult implements SSOResource {
    private final boolean value;

    public VerifyResult(Node node) {
        value = node.getBooleanChildWithName("Verified");
    }

    public boolean isVerified() {
        return value;
    }
}
