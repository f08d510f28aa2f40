/*
 * Parses a Radio element into a list of streams. The constructor walks the Stream children in
 * order and adds one Stream for each, holding its Title and Url attributes and the Fence read from
 * its Fence child.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The radio streams of the app, from {@code <Radio><Stream Title=".." Url=".."><Fence .../></Stream></Radio>},
 * one entry per Stream.
 */
public class RadioData extends ArrayList<RadioData.Stream> {

    public static class Stream implements Serializable {

        private static final long serialVersionUID = 7721032590457128310L;

        public String title;
        public String url;
        public Fence fence;

        public Stream(Node node) {
            title = node.getAttributeWithName("Title");
            url = node.getAttributeWithName("Url");
            fence = new Fence(node.getChildWithName("Fence"));
        }
    }

    public RadioData(Node node) {
        // A null node leaves the list empty instead of failing.
        if (node == null) return;
        for (Node stream : node.getChildrenWithName("Stream")) {
            add(new Stream(stream));
        }
    }
}
