package com.belravel.nba.mobile.standings;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.fixtures.resources.LFPStandingsFragment;

/**
 * The league table opened from a home standings card: the standings page of the competition
 * screen (base_url + LOADING_PATH_STANDINGS), for the app's own competition.
 */
public class StandingsTabActivity extends YinzActivity {

    @Override
    protected void populateViews() {
        setContentView(R.layout.activity_standings);
        setTitle(R.string.standings_title);
        if (getSupportFragmentManager().findFragmentById(R.id.standings_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.standings_fragment_container, LFPStandingsFragment.newInstance("", ""))
                    .commit();
        }
    }
}
