package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team of a match feed, {@code <HomeTeam Id=".." Name=".." FullName=".." LogoId="..">}, holding
 * its squad: one entry per Player child.
 */
public class LFPTeamData extends ArrayList<LFPPlayerData> {

    public String id;
    public String name;
    public String fullName;
    public String logoId;

    public LFPTeamData(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        fullName = node.getAttributeWithName("FullName");
        if (fullName.length() == 0) fullName = name;
        logoId = node.hasAttributeWithName("LogoId") ? node.getAttributeWithName("LogoId") : id;
        for (Node player : node.getChildrenWithName("Player")) {
            add(new LFPPlayerData(player));
        }
    }
}
