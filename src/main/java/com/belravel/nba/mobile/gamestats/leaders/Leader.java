/*
 * Reads one leading player from a Leader node. Identity and profile attributes are kept as text,
 * the image URL comes from the ImageUrl child's text, and every Stat child becomes an
 * abbreviation-value pair in feed order.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's leading player: {@code <Leader Id=".." Name=".." Position=".." Height=".." Weight="..">
 * <ImageUrl/><Stat Abbreviation="PTS" Value="21.5"/>...</Leader>}.
 */
public class Leader {

    /**
     * One stat line of the player. For example, Abbreviation="PTS" Value="21.5" gives
     * statAbbreviation "PTS" and statValueShort "21.5", both kept as text.
     */
    public static class Stat {
        public String statAbbreviation;
        public String statValueShort;

        public Stat(Node node) {
            statAbbreviation = node.getAttributeWithName("Abbreviation");
            statValueShort = node.getAttributeWithName("Value");
        }
    }

    public String id, name, position, height, weight, imageUrl;
    public ArrayList<Stat> stats = new ArrayList<>();

    public Leader(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        position = node.getAttributeWithName("Position");
        height = node.getAttributeWithName("Height");
        weight = node.getAttributeWithName("Weight");
        imageUrl = node.getTextForChild("ImageUrl");
        for (Node stat : node.getChildrenWithName("Stat")) {
            stats.add(new Stat(stat));
        }
    }
}
