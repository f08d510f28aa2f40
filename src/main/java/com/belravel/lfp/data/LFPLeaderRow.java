package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

/**
 * One row of a leader category: the home and the away leader at the same rank, from
 * {@code <LeaderRow><HomePlayer .../><AwayPlayer .../></LeaderRow>}; a side without a player is null.
 */
public class LFPLeaderRow {

    public LFPPlayerData homePlayer;
    public LFPPlayerData awayPlayer;

    public LFPLeaderRow(Node node) {
        if (node.hasChildWithName("HomePlayer")) {
            homePlayer = new LFPPlayerData(node.getChildWithName("HomePlayer"));
        }
        if (node.hasChildWithName("AwayPlayer")) {
            awayPlayer = new LFPPlayerData(node.getChildWithName("AwayPlayer"));
        }
    }
}
