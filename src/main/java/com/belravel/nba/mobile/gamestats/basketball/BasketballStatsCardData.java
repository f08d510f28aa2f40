/*
 * Builds the card data of a basketball game from its box score and the raw feed node. The GameFlow
 * and ShotTracker sections are added only when the feed has a child of that name; otherwise they
 * stay null.
 */
package com.belravel.nba.mobile.gamestats.basketball;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;

/** A basketball game's cards: the box score plus its GameFlow and ShotTracker sections (null when the feed has none). */
public class BasketballStatsCardData extends GameStatsCardData {

    public GameFlowData gameFlowData;
    public ShotTrackerData shotTrackerData;

    public BasketballStatsCardData(String id, BoxScoreData boxScoreData, Node feed) {
        super(id, boxScoreData);
        // boxScoreData is dereferenced only here, for its box_state, so a feed with a GameFlow
        // section needs a non-null box score, while one without it does not.
        if (feed.hasChildWithName("GameFlow")) {
            gameFlowData = new GameFlowData(feed.getChildWithName("GameFlow"), boxScoreData.box_state);
        }
        if (feed.hasChildWithName("ShotTracker")) {
            shotTrackerData = new ShotTrackerData(feed.getChildWithName("ShotTracker"));
        }
    }
}
