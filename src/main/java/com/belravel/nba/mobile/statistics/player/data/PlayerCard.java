/*
 * Reads a player page's head from a PlayerCard node. Name, number, team and picture come from the
 * root attributes. Each Bio child becomes a name/value BioValue, kept in feed order. BioValue is
 * Serializable too, so the whole card, list included, can be serialized.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The head of a player's page: {@code <PlayerCard Name=".." LastName=".." Number=".." Team=".."
 * ImageUrl=".."><Bio Name="Position" Value=".."/>...</PlayerCard>}.
 */
public class PlayerCard implements Serializable {

    public String name;
    public String lastName;
    public String number;
    public String team;
    public String image_url;
    /**
     * Stays empty when the node has no Bio children. Its order is the order the bio lines are
     * listed in the feed.
     */
    public List<BioValue> bioValuesList = new ArrayList<>();

    public PlayerCard(Node node) {
        name = node.getAttributeWithName("Name");
        lastName = node.getAttributeWithName("LastName");
        number = node.getAttributeWithName("Number");
        team = node.getAttributeWithName("Team");
        image_url = node.getAttributeWithName("ImageUrl");
        // Only direct Bio children are read, and other child elements are skipped.
        for (Node bio : node.getChildrenWithName("Bio")) {
            bioValuesList.add(new BioValue(bio));
        }
    }

    /** One line of the bio (position, birth date, height...). */
    public static class BioValue implements Serializable {
        public String name;
        public String value;

        /**
         * The constructor is package-private, so BioValues are made only while a PlayerCard is
         * parsed.
         */
        BioValue(Node node) {
            name = node.getAttributeWithName("Name");
            value = node.getAttributeWithName("Value");
        }
    }
}
