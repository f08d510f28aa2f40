package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One row of a standings table: its cells ({@code <Stat Type="P|L|Q|..." Value=""/>}), count of
 * cells, and primary = index of the last column shown before scrolling (Primary attribute).
 */
public class StatRow extends ArrayList<SortStat> {

    public int count;
    public int primary;

    public StatRow(Node node) {
        primary = node.getIntAttributeWithName("Primary", 0);
        int i = 0;
        for (Node stat : node.getChildrenWithName("Stat")) {
            add(new SortStat(stat.getAttributeWithName("Type"), stat.getAttributeWithName("Value"),
                    stat.getAttributeWithName("Rank"), stat.getAttributeWithName("Url"),
                    stat.getAttributeWithName("Width"), i++));
        }
        count = size();
    }
}
