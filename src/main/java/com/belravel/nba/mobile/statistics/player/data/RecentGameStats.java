package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.data.StatRow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A player's stats table: {@code <RecentGameStats Heading=".."><Header><Stat Value="Match"/>...
 * </Header><Game><Stat Value=".."/>...</Game>...</RecentGameStats>}. The list holds the header
 * row (get(0)); games holds one row per game, in feed order.
 */
public class RecentGameStats extends ArrayList<StatRow> implements Serializable {

    public String heading;
    public ArrayList<StatRow> games = new ArrayList<>();

    public RecentGameStats(Node node) {
        heading = node.getAttributeWithName("Heading");
        if (node.hasChildWithName("Header")) {
            add(new StatRow(node.getChildWithName("Header")));
        }
        for (Node game : node.getChildrenWithName("Game")) {
            games.add(new StatRow(game));
        }
    }
}
