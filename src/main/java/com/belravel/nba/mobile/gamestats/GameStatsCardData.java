package com.belravel.nba.mobile.gamestats;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/** What the home screen's game stats cards show for one game: its box score. */
public class GameStatsCardData {

    public String id;
    public BoxScoreData boxScoreData;

    public GameStatsCardData(String id, BoxScoreData boxScoreData) {
        this.id = id;
        this.boxScoreData = boxScoreData;
    }
}
