package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's line-up, {@code <HomeTeamFormation Name="4-3-3">}, one entry per Row child from the
 * goalkeeper forward.
 */
public class LFPTeamFormation extends ArrayList<LFPFormationRow> {

    public String formationName;

    public LFPTeamFormation(Node node) {
        formationName = node.getAttributeWithName("Name");
        for (Node row : node.getChildrenWithName("Row")) {
            add(new LFPFormationRow(row));
        }
    }
}
