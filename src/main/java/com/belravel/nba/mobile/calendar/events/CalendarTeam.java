package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

/** The team of a calendar feed ({@code <Team Name=".." Venue=".."/>}): its home ground is where its events are held. */
public class CalendarTeam {

    public String venue;

    public CalendarTeam(Node node) {
        venue = node.getAttributeWithName("Venue");
    }
}
