package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The home draft card's picks, in feed order ({@code <Draft><Pick/>...</Draft>}). */
public class HomeDraftData extends ArrayList<Pick> {

    public HomeDraftData(Node node) {
        for (Node pick : node.getChildrenWithName("Pick")) {
            add(new Pick(pick));
        }
    }
}
