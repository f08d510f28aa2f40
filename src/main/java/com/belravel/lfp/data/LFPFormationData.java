/*
 * Parses a lineup node into what is needed to show both sides of a match: team details, starting
 * formations, substitute lists and coaches, plus display texts such as the unavailable message and
 * section titles. Everything is read once in the constructor and held in public fields. Each
 * nested object is built from its own child node by its own constructor.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

public class LFPFormationData {

    public String id;
    public boolean isClientHome;
    public String unavailable_text;
    public String playerClickThru;
    public String playerStatsTitle;
    public LFPTeamData homeTeam;
    public LFPTeamData awayTeam;
    public LFPTeamFormation awayFormation;
    public LFPTeamFormation homeFormation;

    public LFPTeamSubstitutesList awaySubstitutesList;
    public LFPTeamSubstitutesList homeSubstitutesList;
    public String subs_header;

    public String coachTitle;
    public LFPPlayerData homeCoach;
    public LFPPlayerData awayCoach;


    public LFPFormationData(Node node){

        //setup formation ID, client identifier, and stats titles
        id = node.getTextForChild("Id");
        isClientHome = node.getBooleanChildWithName("IsClientHome");
        unavailable_text = node.getTextForChild("Unavailable");
        playerClickThru = node.getTextForChild("PlayerClickthru");
        playerStatsTitle = node.getTextForChild("PlayerStatsTitle");
        //header for substitutes list
        Node subs = node.getChildWithName("Substitutes");
        // The Substitutes node is fetched once and reused for its Title and for both substitute
        // lists.
        subs_header = subs.getAttributeWithName("Title");

        //team data for home and away teams
        homeTeam = new LFPTeamData(node.getChildWithName("HomeTeam"));
        awayTeam = new LFPTeamData(node.getChildWithName("AwayTeam"));

        //formation data for home and away teams
        Node formationNode = node.getChildWithName("Formations");
        // Formations sit under differently named children, AwayTeamFormation and
        // HomeTeamFormation, rather than the HomeTeam and AwayTeam children used under Substitutes
        // and Coaches.
        awayFormation = new LFPTeamFormation(formationNode.getChildWithName("AwayTeamFormation"));
        homeFormation = new LFPTeamFormation(formationNode.getChildWithName("HomeTeamFormation"));

        //used to set up substitutes list
        awaySubstitutesList = new LFPTeamSubstitutesList(subs.getChildWithName("AwayTeam"));
        homeSubstitutesList = new LFPTeamSubstitutesList(subs.getChildWithName("HomeTeam"));

        // set up coaches
        Node coachesNode = node.getChildWithName("Coaches");
        coachTitle = coachesNode.getAttributeWithName("Title");
        // Each coach sits one level deeper, in a Player child of the side's node. It is parsed as
        // an LFPPlayerData, so it carries the same fields as a player.
        homeCoach = new LFPPlayerData(coachesNode.getChildWithName("HomeTeam").getChildWithName("Player"));
        awayCoach = new LFPPlayerData(coachesNode.getChildWithName("AwayTeam").getChildWithName("Player"));
    }
}
