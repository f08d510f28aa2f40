package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The push tag list: &lt;NotificationTags&gt;&lt;Tag .../&gt;...&lt;/NotificationTags&gt;, in document order.
 */
public class NotificationTags extends ArrayList<NotificationTag> {

    public NotificationTags(Node node) {
        for (Node tag : node.getChildrenWithName("Tag")) {
            add(new NotificationTag(tag));
        }
    }
}
