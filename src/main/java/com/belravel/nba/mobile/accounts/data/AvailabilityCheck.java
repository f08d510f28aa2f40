/*
 * Reads the Available flag once, when built from the reply node, and keeps it final; the node must
 * not be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The yes/no answer of the server's reply element &lt;Available&gt;true|false&lt;/Available&gt;.
 */
public class AvailabilityCheck implements SSOResource {
    private final boolean value;

    public AvailabilityCheck(Node node) {
        value = node.getBooleanChildWithName("Available");
    }

    public boolean isAvailable() {
        return value;
    }
}
