package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: {@code <Media><Group Title=".."><Item Type="N" Subtype="N">...</Item></Group></Media>},
 * one MediaGroup per Group element in feed order.
 */
public class MediaData extends ArrayList<MediaGroup> {

    public MediaData(Node node) {
        if (node == null) return;
        for (Node group : node.getChildrenWithName("Group")) {
            add(new MediaGroup(group));
        }
    }
}
