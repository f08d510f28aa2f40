package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/** One section of a sorted squad: its heading and its players, in feed order. */
public class StatisticsSection {

    public String heading;
    public List<StatisticsPlayer> players = new ArrayList<>();

    public StatisticsSection(Node node) {
        heading = node.getAttributeWithName("Heading");
        for (Node player : node.getChildrenWithName("Player")) {
            players.add(new StatisticsPlayer(player));
        }
    }
}
