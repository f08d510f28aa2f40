/*
 * Builds a sectioned squad from a Roster node, turning each Section child into a StatisticsSection
 * in feed order. An empty roster gives an empty sections list.
 */
package com.belravel.nba.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.ArrayList;
import java.util.List;

/**
 * A squad sorted into sections (goalkeepers, defenders, ...):
 * &lt;Roster&gt;&lt;Section Heading=".."&gt;&lt;Player .../&gt;...&lt;/Section&gt;...&lt;/Roster&gt;.
 */
public class SortRosterData {

    public List<StatisticsSection> sections = new ArrayList<>();

    public SortRosterData(Node node) {
        for (Node section : node.getChildrenWithName("Section")) {
            sections.add(new StatisticsSection(section));
        }
    }
}
