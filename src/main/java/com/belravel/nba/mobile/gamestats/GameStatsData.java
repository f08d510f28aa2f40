package com.belravel.nba.mobile.gamestats;

import java.io.Serializable;

/** Base of the stats feeds of one game (box score, plays): the id of the game they belong to. */
public class GameStatsData implements Serializable {

    private static final long serialVersionUID = 2217340958811327450L;

    /** The id of the game (event) the data belongs to. */
    public String eventId;

    public GameStatsData(String eventId) {
        this.eventId = eventId;
    }
}
