/*
 * Holds one push topic as parsed from a Tag element. The constructor reads only the server's
 * attributes and the Description text. enabled is left false here; BetterC2DMManager sets it from
 * the saved choice, or from enabled_by_default, after the list loads, and updates it when a
 * setting is sent.
 */
package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

/**
 * One push topic from the push tag list:
 * &lt;Tag id=".." group=".." hidden=".." test=".." headerSwitch=".." header=".." enableGroup=".."
 * enabledByDefault=".."&gt;&lt;Description/&gt;&lt;/Tag&gt;. enabled is the device's own setting.
 */
public class NotificationTag {
    public String tag_id;
    public String description;
    public String group_tag;
    public boolean hidden;
    public boolean isTest;
    public boolean isHeaderSwitch;
    public boolean isHeader;
    /**
     * The device's current choice. The constructor never sets it, so it stays false until the
     * manager overlays the stored value.
     */
    public boolean enabled;
    public boolean enableGroup;
    public boolean enabled_by_default;

    public NotificationTag(Node node) {
        tag_id = node.getAttributeWithName("id");
        group_tag = node.getAttributeWithName("group");
        description = node.getTextForChild("Description");
        hidden = node.getBooleanAttributeWithName("hidden");
        isTest = node.getBooleanAttributeWithName("test");
        isHeaderSwitch = node.getBooleanAttributeWithName("headerSwitch");
        isHeader = node.getBooleanAttributeWithName("header");
        enableGroup = node.getBooleanAttributeWithName("enableGroup");
        enabled_by_default = node.getBooleanAttributeWithName("enabledByDefault");
    }
}
