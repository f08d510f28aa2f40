/*
 * Asks the sign-on server for this device's token by posting the advertising id and this app's id
 * as XML, and reads a 200 reply into a DeviceToken.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.DeviceToken;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Gets the token of this device (keyed on its advertising id), which opens the device profile:
 * POST /device/token with &lt;DeviceTokenRequest&gt;&lt;DeviceId/&gt;&lt;AppId/&gt;.
 */
public class GetDeviceTokenMethod extends XmlMethod<DeviceToken> {

    public GetDeviceTokenMethod() {
        super(AccountRequestType.GET_YC_DEVICE_TOKEN, ConnectionFactory.RequestMethod.POST, "/device/token", body());
    }

    private static Node body() {
        Node request = new Node("DeviceTokenRequest");
        // The body is built once, in the constructor, so the advertising id is whatever
        // AnalyticsManager holds at that moment; a null id is sent as an empty DeviceId.
        request.addChild(element("DeviceId", AnalyticsManager.advertisingId));
        request.addChild(element("AppId", Config.APP_ID));
        return request;
    }

    @Override
    protected DeviceToken handleSuccessfulResponse(SSOResponse response) {
        return new DeviceToken(response.getResponseNode());
    }
}
