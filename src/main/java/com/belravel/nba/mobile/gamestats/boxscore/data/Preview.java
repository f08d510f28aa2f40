package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** The pre-game text of a box score, from its Preview element: {@code <Preview><Title/><Text/></Preview>}. */
public class Preview implements Serializable {

    private static final long serialVersionUID = 3071187790315846231L;

    public String title;
    public String text;

    public Preview(Node node) {
        title = node.getTextForChild("Title");
        text = node.getTextForChild("Text");
    }
}
