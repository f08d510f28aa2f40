/*
 * Reads one scoring play from its node: which side scored, the feed's description and the time
 * text, all kept as given for display.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** One score of a scoring period: {@code <ScoringPlay IsHome="true" Time="23'" Description="Scorer"/>}. */
public class BoxScoreScoringPlay implements Serializable {

    private static final long serialVersionUID = -2904437826119875305L;

    public boolean isHome;
    public String description;
    public String time;

    public BoxScoreScoringPlay(Node node) {
        // A false value is read as a score by the away team.
        isHome = node.getBooleanAttributeWithName("IsHome");
        description = node.getAttributeWithName("Description");
        time = node.getAttributeWithName("Time");
    }
}
