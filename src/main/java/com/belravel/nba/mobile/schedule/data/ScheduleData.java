package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A fixture list and the pages of its competition:
 * {@code <Schedule><PageTitle/><Team .../><FixtureResource><Btn Type="STAND|TEAM|LEADERS|FILTER_SCHEDULE" Title=".."/>...
 * </FixtureResource><Section Title="..">...</Section>...</Schedule>}; one entry per Section.
 */
public class ScheduleData extends ArrayList<GameSection> {

    public String pageTitle;
    public Team team;
    public ArrayList<FixtureResource.Btn> tabsList = new ArrayList<>();

    public ScheduleData(Node node) {
        pageTitle = node.getTextForChild("PageTitle");
        team = new Team(node.getChildWithName("Team"));
        for (Node btn : node.getChildWithName("FixtureResource").getChildrenWithName("Btn")) {
            tabsList.add(new FixtureResource.Btn(btn));
        }
        for (Node section : node.getChildrenWithName("Section")) {
            add(new GameSection(section));
        }
    }

    /** The pages of a competition screen. */
    public static class FixtureResource {

        /** A page: its type (STAND, TEAM, LEADERS, FILTER_SCHEDULE) and tab title. */
        public static class Btn {
            public String Type;
            public String Title;

            Btn(Node node) {
                Type = node.getAttributeWithName("Type");
                Title = node.getAttributeWithName("Title");
            }
        }
    }
}
