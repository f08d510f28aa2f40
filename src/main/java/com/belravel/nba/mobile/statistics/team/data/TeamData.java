package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPCompetition;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;
import java.util.List;

/**
 * The league table of the home standings cards:
 * {@code <Standings><Division><Header Primary="3"><Stat/>...</Header><Team>...</Team>...</Division></Standings>};
 * and a club's team stats (club screens): {@code <TeamStats Id=".."><Competition Name=".."><LogoUrl/></Competition>
 * <Stats><Group><Stat Name=".." Value=".."/>...</Group>...</Stats>
 * <Sections><Section Heading=".." ClientIsHome=".."><Stat Type=".." Name=".." Home=".." Away=".."/>...</Section>...</Sections></TeamStats>}.
 */
public class TeamData {

    public Division division;

    public String id;
    public LFPCompetition lfpCompetition;
    /** The headline figures, one array per Group (never empty: a feed without groups gives one empty array). */
    public List<NamedValueStatArray> stats = new ArrayList<>();
    public List<BoxScoreStatList> statsSections = new ArrayList<>();

    public TeamData(Node node) {
        division = new Division(node.getChildWithName("Division"));
        id = node.getAttributeWithName("Id");
        lfpCompetition = new LFPCompetition(node.getChildWithName("Competition"));
        for (Node group : node.getChildWithName("Stats").getChildrenWithName("Group")) {
            stats.add(new NamedValueStatArray(group));
        }
        if (stats.isEmpty()) {
            stats.add(new NamedValueStatArray(new Node()));
        }
        for (Node section : node.getChildWithName("Sections").getChildrenWithName("Section")) {
            statsSections.add(new BoxScoreStatList(section));
        }
    }

    /** A row of headline figures. */
    public static class NamedValueStatArray extends ArrayList<NamedValueStat> {
        NamedValueStatArray(Node node) {
            for (Node stat : node.getChildrenWithName("Stat")) {
                add(new NamedValueStat(stat));
            }
        }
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
