package com.belravel.nba.mobile.gamestats.leaders;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The player cards of a team: {@code <TeamLeaders><Leader .../>...</TeamLeaders>}. */
public class TeamLeadersData {

    public ArrayList<Leader> leaders = new ArrayList<>();

    public TeamLeadersData(Node node) {
        for (Node leader : node.getChildrenWithName("Leader")) {
            leaders.add(new Leader(leader));
        }
    }
}
