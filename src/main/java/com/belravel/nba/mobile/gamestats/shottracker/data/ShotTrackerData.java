/*
 * Splits a ShotTracker node into a home team and an away team. Each team holds its tri-code and
 * its Shot children, parsed in feed order.
 */
package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The shot charts of both teams: {@code <ShotTracker><HomeTeam TriCode=".."><Shot .../></HomeTeam><AwayTeam .../></ShotTracker>}. */
public class ShotTrackerData {

    public static class Team {
        public String triCode;
        public ArrayList<ShotTrackerShot> shots = new ArrayList<>();

        public Team(Node node) {
            triCode = node.getAttributeWithName("TriCode");
            for (Node shot : node.getChildrenWithName("Shot")) {
                shots.add(new ShotTrackerShot(shot));
            }
        }
    }

    public Team homeTeam;
    public Team awayTeam;

    /**
     * The HomeTeam and AwayTeam children are both read without a check, so the feed must contain
     * both.
     */
    public ShotTrackerData(Node node) {
        homeTeam = new Team(node.getChildWithName("HomeTeam"));
        awayTeam = new Team(node.getChildWithName("AwayTeam"));
    }
}
