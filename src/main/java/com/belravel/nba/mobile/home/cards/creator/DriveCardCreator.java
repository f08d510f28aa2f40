/*
 * Builds a football drive card by inflating the drive page layout, tagging it with analytics
 * names, then filling both team lines and the period and clock from the game's box score and
 * wiring a tap that opens the game's stats screen. With null data or no box score the card comes
 * back tagged but unfilled and without a click listener.
 */
package com.belravel.nba.mobile.home.cards.creator;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.util.config.Config;

/**
 * The drive card of a football game: both teams' scores, the team with the ball marked, and the
 * period and clock; a tap opens the game. Null data gives the bare card.
 */
public class DriveCardCreator {

    public ViewGroup getDriveCard(ViewGroup parent, final FootballStatsCardData data, final Activity context, final String major) {
        AnalyticsReportingRelativeLayout card = (AnalyticsReportingRelativeLayout) LayoutInflater.from(context).inflate(R.layout.card_view_drive_page, parent, false);
        card.major = major;
        card.minor = null;
        // The name is "DRIVE|" plus the game id, or "DRIVE|" alone when data is null; e.g. id 1001
        // gives "DRIVE|1001".
        card.typeMinor = "DRIVE|" + (data != null ? data.id : "");
        if (data == null || data.boxScoreData == null) {
            return card;
        }
        BoxScoreData box = data.boxScoreData;
        ((TextView) card.findViewById(R.id.drive_away_team)).setText(teamLine(box.awayTeam));
        ((TextView) card.findViewById(R.id.drive_home_team)).setText(teamLine(box.homeTeam));
        ((TextView) card.findViewById(R.id.drive_clock)).setText(box.period + " " + box.clock);
        // Copied into a final local so the click listener reports the name the card had when it
        // was built, even if the field changes later.
        final String typeMinor = card.typeMinor;
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra(GameStatsTabActivity.EXTRA_GAME_ID, data.id);
                intent.putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, 0);
                // The tap is reported under the card's major and typeMinor with no minor, before
                // the stats screen starts.
                AnalyticsManager.registerCardViewClickEvent(major, null, typeMinor, Config.APP_ID);
                context.startActivity(intent);
            }
        });
        return card;
    }

    /** "HAR 21", with a ball mark for the team in possession. */
    private static String teamLine(BoxScoreTeam team) {
        // E.g. tri code HAR, score 21, with possession gives "HAR 21 ●"; without possession it is
        // just "HAR 21".
        return team.triCode + " " + team.score + (team.hasPossession ? " \u25CF" : "");
    }
}
