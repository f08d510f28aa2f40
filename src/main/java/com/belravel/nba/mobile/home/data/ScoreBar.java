package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;

/**
 * A game's score line (home widget): {@code <ScoreBar Date="" Time="" TBA="false" Quarter=""
 * Clock="" Line=""><AwayTeam TriCode="" Score="" Record=""/><HomeTeam .../></ScoreBar>}.
 */
public class ScoreBar {

    public BoxScoreTeam awayTeam, homeTeam;
    public String date, time, quarter, clock, line;
    public boolean isTBA;

    public ScoreBar(Node node) {
        awayTeam = new BoxScoreTeam(node.getChildWithName("AwayTeam"));
        homeTeam = new BoxScoreTeam(node.getChildWithName("HomeTeam"));
        date = node.getAttributeWithName("Date");
        time = node.getAttributeWithName("Time");
        isTBA = node.getBooleanAttributeWithName("TBA");
        quarter = node.getAttributeWithName("Quarter");
        clock = node.getAttributeWithName("Clock");
        line = node.getAttributeWithName("Line");
    }
}
