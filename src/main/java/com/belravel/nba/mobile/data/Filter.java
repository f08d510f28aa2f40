package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A choice of lists (e.g. one squad per competition):
 * {@code <Filter QueryParam="competition" Current="league"><Item Id="league" Name=".."/>...</Filter>}.
 * A list is asked for with {@code ?queryParam=item id}; current is the item shown first.
 */
public class Filter {

    public String queryParam;
    public String current;
    public ArrayList<FilterItem> filterItems = new ArrayList<>();

    public Filter(Node node) {
        queryParam = node.getAttributeWithName("QueryParam");
        current = node.getAttributeWithName("Current");
        for (Node item : node.getChildrenWithName("Item")) {
            filterItems.add(new FilterItem(item));
        }
    }
}
