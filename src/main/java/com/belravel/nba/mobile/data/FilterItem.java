package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

/** One choice of a Filter: its id (the query value, "" when absent) and its shown name. */
public class FilterItem {

    public String id;
    public String name;

    public FilterItem(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
    }
}
