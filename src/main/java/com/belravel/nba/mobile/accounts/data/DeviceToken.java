package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The device token that keys the device (anonymous) profile: &lt;DeviceToken&gt;&lt;Token/&gt;.
 */
public class DeviceToken implements SSOResource {
    public String deviceToken;

    public DeviceToken(Node node) {
        deviceToken = node.getTextForChild("Token");
    }
}
