package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** One line of a formation (e.g. the defenders), {@code <Row>}, one entry per Player child. */
public class LFPFormationRow extends ArrayList<LFPPlayerData> {

    public LFPFormationRow(Node node) {
        for (Node player : node.getChildrenWithName("Player")) {
            add(new LFPPlayerData(player));
        }
    }
}
