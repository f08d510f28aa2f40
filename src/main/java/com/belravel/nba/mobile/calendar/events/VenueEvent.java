/*
 * Holds one Event element as read by Node. Only the id comes from an attribute; every other field
 * is the text of the child of the same name, so a missing child leaves that field as whatever
 * getTextForChild returns.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

/**
 * A venue event of the events feed: {@code <Event Id=""><Date>2026-05-03</Date><Title/><DowTime/>
 * <SubVenue/><ImageUrl/><TicketsUrl/><Url/></Event>}.
 */
public class VenueEvent {

    /**
     * date is kept as text; GameEventCombinedData checks it against yyyy-MM-dd.
     */
    public String id, date, title, dow_time, subVenue, image_url, tickets_url, url;

    public VenueEvent(Node node) {
        id = node.getAttributeWithName("Id");
        date = node.getTextForChild("Date");
        title = node.getTextForChild("Title");
        dow_time = node.getTextForChild("DowTime");
        subVenue = node.getTextForChild("SubVenue");
        image_url = node.getTextForChild("ImageUrl");
        tickets_url = node.getTextForChild("TicketsUrl");
        url = node.getTextForChild("Url");
    }
}
