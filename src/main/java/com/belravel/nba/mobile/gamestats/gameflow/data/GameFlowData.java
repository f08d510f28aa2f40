package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.util.ArrayList;

/** The score over time of a game, {@code <GameFlow ClientIsHome="true"><Point .../>...</GameFlow>}, oldest point first. */
public class GameFlowData extends ArrayList<Point> {

    public boolean client_is_home;
    public BoxScoreData.BoxState box_state;

    public GameFlowData(Node node, BoxScoreData.BoxState state) {
        client_is_home = node.getBooleanAttributeWithName("ClientIsHome");
        box_state = state;
        for (Node point : node.getChildrenWithName("Point")) {
            add(new Point(point));
        }
    }

    /** The last point, or null before the game has one. */
    public Point getLatestPoint() {
        return isEmpty() ? null : get(size() - 1);
    }
}
