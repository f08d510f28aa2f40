package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The scores of one period (ScoringPeriod, or PenaltyPeriod for a shoot-out), one entry per
 * ScoringPlay child in feed order.
 */
public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> {

    private static final long serialVersionUID = 4450991276605418630L;

    public String title;

    public BoxScoreScoringPeriod(Node node) {
        title = node.getAttributeWithName("Title");
        for (Node play : node.getChildrenWithName("ScoringPlay")) {
            add(new BoxScoreScoringPlay(play));
        }
    }
}
