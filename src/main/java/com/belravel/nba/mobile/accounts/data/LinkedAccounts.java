package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.ArrayList;

/**
 * The account types linked to the user on the server: &lt;LinkedAccounts&gt;&lt;Account&gt;TYPE&lt;/Account&gt;...
 * Unknown types are left out.
 */
public class LinkedAccounts extends ArrayList<AuthenticationType> implements SSOResource {

    public LinkedAccounts(Node node) {
        for (Node account : node.getChildrenWithName("Account")) {
            AuthenticationType type = AuthenticationType.fromString(account.text.trim());
            if (type != AuthenticationType.NONE && !contains(type)) add(type);
        }
    }
}
