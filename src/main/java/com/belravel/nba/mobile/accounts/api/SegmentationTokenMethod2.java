/*
 * Asks the segmentation server for a token by posting the ticket, the advertising id and this
 * app's id as XML. Only the base URL differs from the other XML calls, and a 200 reply becomes a
 * SegmentationToken.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Gets a segmentation token from the segmentation server (SEGMENTATION_BASE_URL + /token) for a
 * segmentation ticket, or for the device alone when the ticket is empty.
 */
public class SegmentationTokenMethod2 extends XmlMethod<SegmentationToken> {

    public SegmentationTokenMethod2(String ticket) {
        super(AccountRequestType.SEGMENTATION_TOKEN, ConnectionFactory.RequestMethod.POST, "/token", body(ticket));
    }

    private static Node body(String ticket) {
        Node request = new Node("SegmentationTokenRequest");
        // element() turns a null ticket into an empty Ticket element, the same as an empty string.
        request.addChild(element("Ticket", ticket));
        request.addChild(element("DeviceId", AnalyticsManager.advertisingId));
        request.addChild(element("AppId", Config.APP_ID));
        return request;
    }

    @Override
    protected String getBaseUrl() {
        return BelravelAccountManager.SEGMENTATION_BASE_URL;
    }

    @Override
    protected SegmentationToken handleSuccessfulResponse(SSOResponse response) {
        return new SegmentationToken(response.getResponseNode());
    }
}
