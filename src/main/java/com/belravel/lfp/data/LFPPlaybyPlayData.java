package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A match timeline or commentary feed:
 * {@code <PlayByPlay><Title/><Unavailable/><HomeTeam/><AwayTeam/><Plays><Play .../>...</Plays></PlayByPlay>},
 * one entry per Play. homeTeam and awayTeam are null when the feed names no team.
 */
public class LFPPlaybyPlayData extends ArrayList<LFPPlayItemData> {

    public String title;
    public String unavailableText;
    public LFPTeamData homeTeam;
    public LFPTeamData awayTeam;

    public LFPPlaybyPlayData(Node node) {
        title = node.getTextForChild("Title");
        unavailableText = node.getTextForChild("Unavailable");
        if (node.hasChildWithName("HomeTeam")) {
            homeTeam = new LFPTeamData(node.getChildWithName("HomeTeam"));
        }
        if (node.hasChildWithName("AwayTeam")) {
            awayTeam = new LFPTeamData(node.getChildWithName("AwayTeam"));
        }
        for (Node play : node.getChildWithName("Plays").getChildrenWithName("Play")) {
            add(new LFPPlayItemData(play));
        }
    }
}
