package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

import java.util.Locale;

/**
 * One entry of the navigation menu feed: an Item with Title, IconUrl and Url (a YC link or a web
 * address) attributes. Devices ("phone", "tablet") and Platforms ("android", "ios") list where the
 * entry shows, comma separated; an absent list means everywhere.
 */
public class NavigationMenuEntry {

    public String entry_id;
    public String title = "";
    public String icon_uri = "";
    public String url = "";
    private String devices = "";
    private String platforms = "";

    public NavigationMenuEntry(Node node, String idPrefix) {
        entry_id = idPrefix;
        title = node.getAttributeWithName("Title");
        if (title.isEmpty()) {
            title = node.getTextForChild("Title");
        }
        icon_uri = node.getAttributeWithName("IconUrl");
        url = node.getAttributeWithName("Url");
        devices = node.getAttributeWithName("Devices").toLowerCase(Locale.US);
        platforms = node.getAttributeWithName("Platforms").toLowerCase(Locale.US);
    }

    /** An entry made from a cards menu entry, shown on every device and platform. */
    public NavigationMenuEntry(NavigationSideMenuCardsEntry entry, String idPrefix, boolean is_header) {
        entry_id = idPrefix;
        title = entry.title;
        icon_uri = entry.icon_uri;
        url = entry.url;
    }

    public boolean isTabletEntry() {
        return devices.isEmpty() || devices.contains("tablet");
    }

    public boolean isMobileEntry() {
        return devices.isEmpty() || devices.contains("phone");
    }

    public boolean isAndroidEntry() {
        return platforms.isEmpty() || platforms.contains("android");
    }
}
