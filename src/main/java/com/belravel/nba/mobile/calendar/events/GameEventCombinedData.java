package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * An item of the team's calendar feed, a game or a venue event ({@code <Event Type="Game|Event" Id="">},
 * laid out as a VenueEvent); the constructor throws when its date (yyyy-MM-dd) can't be read.
 */
public class GameEventCombinedData {

    public enum ItemType { EVENT, GAME }

    public ItemType itemType;
    public VenueEvent event;

    public GameEventCombinedData(Node node) throws ParseException {
        itemType = "Game".equals(node.getAttributeWithName("Type")) ? ItemType.GAME : ItemType.EVENT;
        event = new VenueEvent(node);
        new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(event.date);
    }
}
