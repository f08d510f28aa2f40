package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/** One item of the home headline: {@code <Item Type="BoxScore" Id="1001"/>}. */
public class HeadlineItem {

    public String id;
    public HeadlineItemType type;

    public HeadlineItem(Node node) {
        id = node.getAttributeWithName("Id");
        type = HeadlineItemType.fromString(node.getAttributeWithName("Type"));
    }
}
