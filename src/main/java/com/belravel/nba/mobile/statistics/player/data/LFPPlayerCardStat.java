package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

/** One stat of a player card: {@code <CardStat Name="Goals" Value="7"/>}. */
public class LFPPlayerCardStat {

    public String name;
    public String value;

    public LFPPlayerCardStat(Node node) {
        name = node.getAttributeWithName("Name");
        value = node.getAttributeWithName("Value");
    }
}
