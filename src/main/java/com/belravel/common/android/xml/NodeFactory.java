/*
 * Builds the tree in one pass of an XmlPullParser: a stack holds the open elements, each start tag
 * becomes a child of the element on top, text is appended to the top element, and an end tag pops
 * it. The string and byte entry points feed nodeFromStream through a byte stream, and any error is
 * logged and gives null.
 */
package com.belravel.common.android.xml;

import android.content.Context;
import android.util.Xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/** Parses XML into a tree of {@link Node}; each method returns null when the XML can't be read. */
public class NodeFactory {

    public static Node nodeFromBytes(byte[] bytes) {
        if (bytes == null) return null;
        return nodeFromStream(new ByteArrayInputStream(bytes));
    }

    public static Node nodeFromString(String xml) {
        if (xml == null) return null;
        return nodeFromBytes(xml.getBytes(StandardCharsets.UTF_8));
    }

    public static Node nodeFromRawXmlResource(Context context, int resId) {
        // try-with-resources closes the raw resource stream whether parsing succeeds or fails.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return nodeFromStream(in);
        } catch (Exception e) {
            DLog.e("Error reading raw resource " + resId, e);
            return null;
        }
    }

    private static Node nodeFromStream(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            ArrayDeque<Node> open = new ArrayDeque<>();
            Node root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    // An empty stack means no element is open, so this node becomes the root.
                    if (open.isEmpty()) root = node; else open.peek().addChild(node);
                    open.push(node);
                } else if ((event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) && !open.isEmpty()) {
                    // Text and CDATA pieces add up, so "a" followed by a CDATA "b" gives "ab";
                    // text outside any element is dropped.
                    open.peek().text += parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    Node node = open.pop();
                    // Only elements with children are trimmed, which drops the whitespace around
                    // their child tags; a leaf keeps its text exactly.
                    if (node.hasChildren()) node.text = node.text.trim();
                }
            }
            return root;
        } catch (Exception e) {
            DLog.e("Error parsing XML", e);
            return null;
        }
    }
}
