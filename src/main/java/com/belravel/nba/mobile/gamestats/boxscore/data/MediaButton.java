package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A watch or listen button of a box score: {@code <WatchButton Title=".." URL="yc://..."/>}. */
public class MediaButton implements Serializable {

    private static final long serialVersionUID = -812239305140744613L;

    public String title;
    public String url;

    public MediaButton(Node node) {
        title = node.getAttributeWithName("Title");
        url = node.getAttributeWithName("URL");
    }
}
