package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One side of a box score, from its HomeTeam or AwayTeam element:
 * {@code <HomeTeam Name=".." TriCode=".." LogoId=".." Score="2" Record="5-2-1" HasPossession="false">
 * <LastResults><Result Value="W">G</Result>...</LastResults></HomeTeam>}.
 * lastResultValues holds each recent result's code (W, L or D), lastResultTexts the letter shown.
 */
public class BoxScoreTeam implements Serializable {

    private static final long serialVersionUID = 6083120712449651223L;

    public String name;
    public String triCode;
    public String logoId;
    public String score;
    public String record;
    public boolean hasPossession;
    public List<String> lastResultValues = new ArrayList<>();
    public List<String> lastResultTexts = new ArrayList<>();

    public BoxScoreTeam(Node node) {
        name = node.getAttributeWithName("Name");
        triCode = node.getAttributeWithName("TriCode");
        logoId = node.hasAttributeWithName("LogoId") ? node.getAttributeWithName("LogoId") : triCode;
        score = node.getAttributeWithName("Score");
        record = node.getAttributeWithName("Record");
        hasPossession = node.getBooleanAttributeWithName("HasPossession");
        for (Node result : node.getChildWithName("LastResults").getChildrenWithName("Result")) {
            String value = result.getAttributeWithName("Value");
            lastResultValues.add(value);
            lastResultTexts.add(result.text.length() > 0 ? result.text : value);
        }
    }
}
