/*
 * Holds a game's score by period as three parallel lists filled from the Score node's Period
 * children. The team names, tri-codes and state are passed in by the caller, not read from that
 * node.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The score by period of a game, from its Score element:
 * {@code <Score><Period Name="1" Home="1" Away="0"/>...</Score>}, with the teams' names and codes.
 */
public class BoxScoreBoxData implements Serializable {

    private static final long serialVersionUID = -6474126032390146183L;

    public String homeName, awayName, homeTriCode, awayTriCode;
    public BoxScoreData.BoxState state;
    public ArrayList<String> periodNames = new ArrayList<>();
    public ArrayList<String> homeScores = new ArrayList<>();
    public ArrayList<String> awayScores = new ArrayList<>();

    public BoxScoreBoxData(Node score, String homeName, String awayName, BoxScoreData.BoxState state, String homeTriCode, String awayTriCode) {
        this.homeName = homeName;
        this.awayName = awayName;
        this.state = state;
        this.homeTriCode = homeTriCode;
        this.awayTriCode = awayTriCode;
        // Index i of periodNames, homeScores and awayScores describes the same Period, in feed
        // order. For example, Period Name="1" Home="1" Away="0" adds "1", "1" and "0" at the same
        // index. The scores stay text, as the feed gives them.
        for (Node period : score.getChildrenWithName("Period")) {
            periodNames.add(period.getAttributeWithName("Name"));
            homeScores.add(period.getAttributeWithName("Home"));
            awayScores.add(period.getAttributeWithName("Away"));
        }
    }
}
