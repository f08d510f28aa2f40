package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** One group of a media feed, {@code <Group Title="..">}: a MediaItem per Item element. */
public class MediaGroup extends ArrayList<MediaItem> {

    public MediaGroup(Node node) {
        for (Node item : node.getChildrenWithName("Item")) {
            add(new MediaItem(item));
        }
    }
}
