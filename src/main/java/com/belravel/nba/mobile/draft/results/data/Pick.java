/*
 * Holds one draft pick from a Pick element. Round and PickInRound are attributes kept as unparsed
 * text, so "1" and "3" stay strings for display; the other fields are child texts.
 */
package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

/** One draft pick: {@code <Pick Id="" Round="1" PickInRound="3"><Title/><College/><Position/><ImageURL/></Pick>}. */
public class Pick {

    public String id, title, college, position, round, pick_in_round, imageURL;

    public Pick(Node node) {
        id = node.getAttributeWithName("Id");
        round = node.getAttributeWithName("Round");
        pick_in_round = node.getAttributeWithName("PickInRound");
        title = node.getTextForChild("Title");
        college = node.getTextForChild("College");
        position = node.getTextForChild("Position");
        imageURL = node.getTextForChild("ImageURL");
    }
}
