/*
 * Holds a competition's name from the Name attribute and its logo URL from the LogoUrl child text.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

public class LFPCompetition {

    public String name;
    public String logoUrl;

    public LFPCompetition(Node node){
        name = node.getAttributeWithName("Name");
        logoUrl = node.getTextForChild("LogoUrl");

    }
}
