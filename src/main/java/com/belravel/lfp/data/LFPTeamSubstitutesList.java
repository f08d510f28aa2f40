package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A team's substitutes, one entry per Player child of its Substitutes/HomeTeam|AwayTeam element. */
public class LFPTeamSubstitutesList extends ArrayList<LFPPlayerData> {

    public LFPTeamSubstitutesList(Node node) {
        for (Node player : node.getChildrenWithName("Player")) {
            add(new LFPPlayerData(player));
        }
    }
}
