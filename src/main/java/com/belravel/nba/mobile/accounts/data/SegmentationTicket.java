package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * A short-lived ticket the segmentation server takes in exchange for a token: &lt;Ticket/&gt;.
 */
public class SegmentationTicket implements SSOResource {
    public String ticket;

    public SegmentationTicket(Node node) {
        ticket = node.getTextForChild("Ticket");
    }
}
