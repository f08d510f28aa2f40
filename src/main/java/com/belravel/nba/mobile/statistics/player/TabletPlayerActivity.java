package com.belravel.nba.mobile.statistics.player;

/** The player page on tablets; IMAGE_URL names the extra that carries the player's picture (the shared image of the opening transition). */
public class TabletPlayerActivity extends PlayerActivity {

    public static final String IMAGE_URL = "player activity extra image url";
}
