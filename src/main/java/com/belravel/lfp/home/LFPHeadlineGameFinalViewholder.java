/*
 * Extends the fixture cell. After the base bind fills the shared views, it sets the state line and
 * builds two scorer texts. To do so it walks every scoring play of every period and files each
 * play under home or away by its isHome flag.
 */
package com.belravel.lfp.home;

import android.view.View;
import android.widget.TextView;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;

/**
 * Game-day home headline away from the stadium (lfp_game_day_home_screen_final): the fixture cell
 * with the score, the game state (e.g. final) and the goal scorers of each side.
 */
public class LFPHeadlineGameFinalViewholder extends LFPHeadlineNonGameDayViewholder {

    private final TextView gameState, homeScorers, awayScorers;

    public LFPHeadlineGameFinalViewholder(View rootView) {
        super(rootView);
        gameState = rootView.findViewById(R.id.lfp_headline_game_state);
        homeScorers = rootView.findViewById(R.id.lfp_headline_home_scorers);
        awayScorers = rootView.findViewById(R.id.lfp_headline_away_scorers);
    }

    @Override
    public void bind(BoxScoreData data) {
        super.bind(data);
        // While the game is CURRENT the line shows the running clock; every other state shows the
        // game_state text.
        gameState.setText(data.box_state == BoxScoreData.BoxState.CURRENT ? data.clock : data.game_state);
        StringBuilder home = new StringBuilder(), away = new StringBuilder();
        if (data.scoringPeriods != null) {
            for (BoxScoreScoringPeriod period : data.scoringPeriods) {
                for (BoxScoreScoringPlay play : period) {
                    // Each play becomes "description time" on its own line. The newline is added
                    // only before a side's second and later plays, so two home plays give
                    // "description1 time1", a newline, then "description2 time2", with no trailing
                    // break.
                    StringBuilder side = play.isHome ? home : away;
                    if (side.length() > 0) side.append('\n');
                    side.append(play.description).append(' ').append(play.time);
                }
            }
        }
        // With null scoringPeriods, or no plays for a side, that builder stays empty and the
        // view's earlier text is replaced by an empty one.
        homeScorers.setText(home);
        awayScorers.setText(away);
    }
}
