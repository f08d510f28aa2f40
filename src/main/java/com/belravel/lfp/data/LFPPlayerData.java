/*
 * Reads a player's attributes into public fields. Because the class is itself a list, it stores
 * any per-match stats as its own elements. Counts use getIntAttributeWithName with 0 passed as the
 * fallback. Only Stat children of an optional GameStats child become elements.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 *
 *  data object which holds the properties for players, including
 *  roster numbers, stats, and a list of LFPStatData objects, which holds
 *  values for stats in an event
 */

public class LFPPlayerData extends ArrayList<LFPStatData> {

    public String id;
    public String number;
    public String positionNumber;
    public String name;
    public String stats;
    public int goals;
    public int assists;
    public int yellowCards;
    public int redCards;
    public boolean subbedOff;
    public boolean subbedOn;
    public String imageUrl;
    public String percentVote;
    public ArrayList<LFPButtonData> socialButtonsList;



    public LFPPlayerData(Node node){

        id = node.getAttributeWithName("Id");
        number = node.getAttributeWithName("Number");
        positionNumber = node.getAttributeWithName("PositionNumber");
        name = node.getAttributeWithName("Name");
        stats = node.getAttributeWithName("Stats");
        goals = node.getIntAttributeWithName("Goals", 0);
        assists = node.getIntAttributeWithName("Assists", 0);
        yellowCards = node.getIntAttributeWithName("YellowCards", 0);
        redCards = node.getIntAttributeWithName("RedCards", 0);
        subbedOff = node.getBooleanAttributeWithName("SubbedOff");
        subbedOn = node.getBooleanAttributeWithName("SubbedOn");
        imageUrl = node.getTextForChild("ImageUrl");
        percentVote = node.getTextForChild("PercentVote");


        // Without a GameStats child the list stays empty. With one, each Stat child is wrapped in
        // an LFPStatData and appended in the order getChildrenWithName returns them.
        if(node.hasChildWithName("GameStats")){
            Node statShell = node.getChildWithName("GameStats");
            for(Node statNode : statShell.getChildrenWithName("Stat")){
                this.add(new LFPStatData(statNode));
            }
        }

    }
}
