package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;

/**
 * The match centre of one game (extra "Game stats tab activity extra game id"): its overview page
 * from OverviewFragmentFactory, and the score in the title bar once the page has the box score.
 */
public class GameStatsTabActivity extends YinzActivity {

    public static final String EXTRA_GAME_ID = "Game stats tab activity extra game id";
    public static final String EXTRA_SELECTED_TYPE = "Game stats tab activity extra selected type";

    @Override
    protected void populateViews() {
        setContentView(R.layout.activity_game_stats_tab);
        String gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        if (getSupportFragmentManager().findFragmentById(R.id.game_stats_fragment_container) == null && gameId != null) {
            Fragment overview = OverviewFragmentFactory.createFragment(gameId, false);
            if (overview != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.game_stats_fragment_container, overview)
                        .commit();
            }
        }
    }

    /** Shows "HOME 2 - 1 AWAY" (or the teams alone before kick-off) as the title. */
    public void refreshTitleBar(BoxScoreData boxScoreData) {
        if (boxScoreData == null || boxScoreData.homeTeam == null || boxScoreData.awayTeam == null) {
            return;
        }
        String home = boxScoreData.homeTeam.triCode;
        String away = boxScoreData.awayTeam.triCode;
        String title = boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW
                ? home + " - " + away
                : home + " " + boxScoreData.homeTeam.score + " - " + boxScoreData.awayTeam.score + " " + away;
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
