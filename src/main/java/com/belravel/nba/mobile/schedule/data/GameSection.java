package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A section of a fixture list (e.g. a month): its games and inline ads, in feed order. */
public class GameSection extends ArrayList<ScheduleGame> {

    public String title;

    public GameSection(Node node) {
        title = node.getAttributeWithName("Title");
        for (Node child : node.getAllChildren()) {
            if ("Game".equals(child.name) || "InlineAd".equals(child.name)) {
                add(new ScheduleGame(child));
            }
        }
    }
}
