package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

/** A team of a fixture list: {@code <Team Name=".." TriCode=".." LogoId=".."/>}. */
public class Team {

    public String name;
    public String tricode;
    public String logoId;

    public Team(Node node) {
        name = node.getAttributeWithName("Name");
        tricode = node.getAttributeWithName("TriCode");
        logoId = node.getAttributeWithName("LogoId");
    }
}
