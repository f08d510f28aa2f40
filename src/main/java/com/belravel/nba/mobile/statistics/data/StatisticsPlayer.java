package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

/**
 * A player row of a squad list, &lt;Player Id=".." Name=".." Position=".." Number=".."
 * ImageUrl=".."/&gt;, or a section heading row (isHeader) placed between the players.
 */
public class StatisticsPlayer {

    public String id = "";
    public String name = "";
    public String position = "";
    public String number = "";
    public String imageUrl = "";
    public String heading = "";
    public boolean isHeader;

    public StatisticsPlayer(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        position = node.getAttributeWithName("Position");
        number = node.getAttributeWithName("Number");
        imageUrl = node.getAttributeWithName("ImageUrl");
    }

    /** A heading row; the int is the section's position, kept for callers that number them. */
    public StatisticsPlayer(String heading, int section) {
        this.heading = heading;
        this.isHeader = true;
    }
}
