package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.view.ViewGroup;

import com.belravel.nba.mobile.statistics.StatsTable;

/** A stats table whose rows are teams of a standings table. */
public class StandingsStatsTable extends StatsTable {

    public StandingsStatsTable(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
