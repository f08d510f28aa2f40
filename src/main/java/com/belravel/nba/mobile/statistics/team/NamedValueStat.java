package com.belravel.nba.mobile.statistics.team;

import com.belravel.common.android.xml.Node;

/** One headline figure of a team: {@code <Stat Name="Played" Value="10"/>}. */
public class NamedValueStat {

    public String statName;
    public String statValue;

    public NamedValueStat(Node node) {
        statName = node.getAttributeWithName("Name");
        statValue = node.getAttributeWithName("Value");
    }
}
