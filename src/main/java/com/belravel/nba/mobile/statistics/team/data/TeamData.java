package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.standings.data.Standing;

import java.util.ArrayList;
import java.util.List;

/**
 * The league table of the home standings cards:
 * {@code <Standings><Division><Header Primary="3"><Stat/>...</Header><Team>...</Team>...</Division></Standings>}.
 */
public class TeamData {

    public Division division;

    public TeamData(Node node) {
        division = new Division(node.getChildWithName("Division"));
    }

    /** get(0) is the header row; teams are the body rows, in table order. */
    public static class Division extends ArrayList<StatRow> {
        public List<Standing> teams = new ArrayList<>();

        Division(Node node) {
            add(new StatRow(node.getChildWithName("Header")));
            for (Node team : node.getChildrenWithName("Team")) {
                teams.add(new Standing(team));
            }
        }
    }
}
