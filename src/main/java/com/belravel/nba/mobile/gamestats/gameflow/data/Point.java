package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

/** One moment of a game's flow: {@code <Point Time="..." HomeTeam="TRI" AwayTeam="TRI" HomeScore="10" AwayScore="8"/>}. */
public class Point {

    public String time;
    public String home_team, away_team;
    public int home_score, away_score;

    public Point(Node node) {
        time = node.getAttributeWithName("Time");
        home_team = node.getAttributeWithName("HomeTeam");
        away_team = node.getAttributeWithName("AwayTeam");
        home_score = node.getIntAttributeWithName("HomeScore", 0);
        away_score = node.getIntAttributeWithName("AwayScore", 0);
    }
}
