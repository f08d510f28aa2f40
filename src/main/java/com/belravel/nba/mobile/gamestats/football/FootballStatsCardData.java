package com.belravel.nba.mobile.gamestats.football;

import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/** An American football game's cards, shown with the drive card. */
public class FootballStatsCardData extends GameStatsCardData {

    public FootballStatsCardData(String id, BoxScoreData boxScoreData) {
        super(id, boxScoreData);
    }
}
