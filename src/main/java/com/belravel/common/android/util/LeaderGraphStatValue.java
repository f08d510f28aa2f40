package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The leader of one stat category of a game (home, away or whole game), from a Leaders/CategoryN
 * element: {@code <Category0 Title="Goals" Name="Player" Value="2" ImageUrl=".."/>}.
 */
public class LeaderGraphStatValue implements Serializable {

    private static final long serialVersionUID = 5726301987613840417L;

    public String title;
    public String name;
    public String value;
    public String imageUrl;

    public LeaderGraphStatValue(Node node) {
        title = node.getAttributeWithName("Title");
        name = node.getAttributeWithName("Name");
        value = node.getAttributeWithName("Value");
        imageUrl = node.getAttributeWithName("ImageUrl");
    }
}
