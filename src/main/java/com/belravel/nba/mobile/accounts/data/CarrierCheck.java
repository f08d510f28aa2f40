/*
 * Reads the CheckPassed flag once, when built from the reply node, and keeps it final; the node
 * must not be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The yes/no answer of the server's reply element &lt;CheckPassed&gt;true|false&lt;/CheckPassed&gt;.
 */
public class CarrierCheck implements SSOResource {
    private final boolean value;

    public CarrierCheck(Node node) {
        value = node.getBooleanChildWithName("CheckPassed");
    }

    public boolean isCheckPassed() {
        return value;
    }
}
