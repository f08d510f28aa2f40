package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobileapp.BuildConfig;

/**
 * The version feed (LOADING_PATH_HOME_VERSION):
 * {@code <Version Latest="1612200" Minimum="1600000"><Message>...</Message></Version>}, version
 * codes compared with this build's. An update is available below Latest and required below Minimum.
 */
public class VersionData {

    public boolean updateAvailable;
    public boolean updateRequired;
    public String message;

    public VersionData(Node node) {
        int latest = node.getIntAttributeWithName("Latest", 0);
        int minimum = node.getIntAttributeWithName("Minimum", 0);
        updateRequired = BuildConfig.VERSION_CODE < minimum;
        updateAvailable = updateRequired || BuildConfig.VERSION_CODE < latest;
        message = node.getTextForChild("Message");
    }
}
