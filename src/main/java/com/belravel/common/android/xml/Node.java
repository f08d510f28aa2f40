/*
 * Elements form a tree, with each Node owning a list of children and an insertion-ordered
 * attribute map; lookups by name scan only the direct children, in document order. Typed getters
 * read a text or an attribute and fall back to a default, false or 0 on unreadable input, and
 * toNetworkString writes the whole subtree back out as XML.
 */
package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element: its name, text, attributes and child elements. A missing child gives an empty
 * Node and a missing text or attribute gives "", so parsers can chain calls.
 */
public class Node {
    public String name;
    /**
     * Text starts as "" so the getters and escape don't meet null unless a caller assigns it.
     */
    public String text = "";
    /**
     * LinkedHashMap keeps attributes in the order they were set, which is the order
     * toNetworkString writes them.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final ArrayList<Node> children = new ArrayList<>();

    public Node() {
        this("");
    }

    public Node(String name) {
        this.name = name;
    }

    public Node(String name, String text) {
        this(name);
        this.text = text == null ? "" : text;
    }

    public String getName() {
        return name;
    }

    public void addChild(Node child) {
        children.add(child);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public List<Node> getAllChildren() {
        // Returns the live list, so changes made through it change this node.
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean hasChildWithName(String childName) {
        for (Node child : children) {
            if (child.name.equals(childName)) return true;
        }
        return false;
    }

    /** The first child of that name, or an empty Node. */
    public Node getChildWithName(String childName) {
        for (Node child : children) {
            if (child.name.equals(childName)) return child;
        }
        // The returned node carries the asked name but isn't added to children, so writing to it
        // leaves this node unchanged.
        return new Node(childName);
    }

    public ArrayList<Node> getChildrenWithName(String childName) {
        ArrayList<Node> found = new ArrayList<>();
        for (Node child : children) {
            if (child.name.equals(childName)) found.add(child);
        }
        return found;
    }

    public int countChildrenWithName(String childName) {
        return getChildrenWithName(childName).size();
    }

    public String getTextForChild(String childName) {
        return getChildWithName(childName).text;
    }

    public boolean getBooleanChildWithName(String childName) {
        return parseBoolean(getTextForChild(childName));
    }

    public int getIntChildWithName(String childName, int defaultValue) {
        return parseInt(getTextForChild(childName), defaultValue);
    }

    public long getLongChildWithName(String childName, long defaultValue) {
        try {
            // Trims first, so " 42 " gives 42, while "" or "4.2" throw and give defaultValue.
            return Long.parseLong(getTextForChild(childName).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean hasAttributeWithName(String attributeName) {
        return attributes.containsKey(attributeName);
    }

    public String getAttributeWithName(String attributeName) {
        String value = attributes.get(attributeName);
        // A missing attribute and one set to null both read as "".
        return value == null ? "" : value;
    }

    public boolean getBooleanAttributeWithName(String attributeName) {
        return parseBoolean(getAttributeWithName(attributeName));
    }

    public int getIntAttributeWithName(String attributeName, int defaultValue) {
        return parseInt(getAttributeWithName(attributeName), defaultValue);
    }

    /** The attribute as a float; 0 when missing or not a number. */
    public float getFloatAttributeWithName(String attributeName) {
        return getFloatAttributeWithName(attributeName, 0f);
    }

    public float getFloatAttributeWithName(String attributeName, float defaultValue) {
        try {
            // Float.parseFloat also accepts forms like "1e3" or "NaN"; only text it can't read
            // gives defaultValue.
            return Float.parseFloat(getAttributeWithName(attributeName).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The element as XML text (no declaration), escaped. */
    public String toNetworkString() {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            // Values are wrapped in double quotes, which escape turns into &quot; inside them.
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        // Own text is written before all children, so text that stood between children comes out
        // ahead of them.
        sb.append('>').append(escape(text));
        for (Node child : children) {
            sb.append(child.toNetworkString());
        }
        return sb.append("</").append(name).append('>').toString();
    }

    @Override
    public String toString() {
        return toNetworkString();
    }

    private static String escape(String s) {
        // & is replaced first so that the & of the entities added afterwards is not escaped again;
        // single quotes stay as they are because values use double quotes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean parseBoolean(String s) {
        s = s.trim();
        // Accepts true, yes and y in any case, and 1; anything else, including "", is false.
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("y");
    }

    private static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
