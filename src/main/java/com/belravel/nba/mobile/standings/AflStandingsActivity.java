package com.belravel.nba.mobile.standings;

/** The league table that an AFL app's standings card opens; it shows the same table. */
public class AflStandingsActivity extends StandingsTabActivity {
}
