/*
 * Posts to the sign-on server with no body and reads a 200 reply into a SegmentationTicket.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;

/**
 * Exchanges the signed-in user's ticket for a segmentation ticket: POST /segmentation/ticket.
 */
public class SegmentationTicketRequest extends XmlMethod<SegmentationTicket> {

    public SegmentationTicketRequest() {
        // With no body, the user's ticket goes only in the header that the base adds; with no
        // cached ticket, the request carries none.
        super(AccountRequestType.SEGMENTATION_TICKET, ConnectionFactory.RequestMethod.POST, "/segmentation/ticket", null);
    }

    @Override
    protected SegmentationTicket handleSuccessfulResponse(SSOResponse response) {
        return new SegmentationTicket(response.getResponseNode());
    }
}
