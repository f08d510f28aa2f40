package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

/** One stat of a player in a game: {@code <Stat Name="Shots" Value="3"/>}. */
public class LFPStatData {

    public String statName;
    public String statValue;

    public LFPStatData(Node node) {
        statName = node.getAttributeWithName("Name");
        statValue = node.getAttributeWithName("Value");
    }
}
