package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One team stat of a game, from a Stat element of a Stats section:
 * {@code <Stat Type="FullBar" Name="Shots" Home="12" Away="8" HomeValue="12" AwayValue="8" HomeMax="20" Max="20"/>}.
 * home/away are the texts shown, homeValue/awayValue the numbers drawn, max the full scale.
 */
public class BoxScoreStat implements Serializable {

    private static final long serialVersionUID = -1395817360251867021L;

    public String type;
    public String name;
    public String home;
    public String away;
    public String homeValue;
    public String awayValue;
    public String homeMax;
    public float max;

    public BoxScoreStat(Node node) {
        type = node.getAttributeWithName("Type");
        name = node.getAttributeWithName("Name");
        home = node.getAttributeWithName("Home");
        away = node.getAttributeWithName("Away");
        // the numbers default to the shown texts
        homeValue = node.hasAttributeWithName("HomeValue") ? node.getAttributeWithName("HomeValue") : home;
        awayValue = node.hasAttributeWithName("AwayValue") ? node.getAttributeWithName("AwayValue") : away;
        homeMax = node.getAttributeWithName("HomeMax");
        // without a Max the scale is the sum of both values, so the bars split one row
        max = node.getFloatAttributeWithName("Max", getHomeValueAsFloat() + getAwayValueAsFloat());
        if (homeMax.length() == 0) {
            homeMax = String.valueOf(max);
        }
    }

    public float getHomeValueAsFloat() {
        return toFloat(homeValue);
    }

    public float getAwayValueAsFloat() {
        return toFloat(awayValue);
    }

    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
