package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A stat category of the pre-match leaders, {@code <LeaderCategory Title="Goals">}, one entry per LeaderRow. */
public class LFPLeaderCategory extends ArrayList<LFPLeaderRow> {

    public String title;

    public LFPLeaderCategory(Node node) {
        title = node.getAttributeWithName("Title");
        for (Node row : node.getChildrenWithName("LeaderRow")) {
            add(new LFPLeaderRow(row));
        }
    }
}
