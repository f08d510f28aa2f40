/*
 * Looks up the fixture cell's views once in the constructor; bind then fills them from a
 * BoxScoreData and sets the tap. Subclasses call super.bind first and then fill their own extra
 * views, which is why rootView and the views are protected.
 */
package com.belravel.lfp.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;

/**
 * Home headline fixture cell (lfp_season_nongame_fixture_cell): the next or last game with both
 * teams' logos and names, its competition and round, date, kick-off time or score, and venue. A tap
 * opens the game's match centre.
 */
public class LFPHeadlineNonGameDayViewholder {

    protected final View rootView;
    protected final ImageView homeLogo, awayLogo;
    protected final TextView homeName, awayName, competition, date, center, venue;

    public LFPHeadlineNonGameDayViewholder(View rootView) {
        this.rootView = rootView;
        homeLogo = rootView.findViewById(R.id.lfp_headline_home_logo);
        awayLogo = rootView.findViewById(R.id.lfp_headline_away_logo);
        homeName = rootView.findViewById(R.id.lfp_headline_home_name);
        awayName = rootView.findViewById(R.id.lfp_headline_away_name);
        competition = rootView.findViewById(R.id.lfp_headline_competition);
        date = rootView.findViewById(R.id.lfp_headline_date);
        center = rootView.findViewById(R.id.lfp_headline_center);
        venue = rootView.findViewById(R.id.lfp_headline_venue);
    }

    public void bind(final BoxScoreData data) {
        // Both logos are the dark-background variant, built from each team's logoId.
        Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.DARK)).into(homeLogo);
        Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.DARK)).into(awayLogo);
        homeName.setText(data.homeTeam.name);
        awayName.setText(data.awayTeam.name);
        competition.setText(join(data.competitionName, data.roundName));
        date.setText(data.date_formatted_spain_style);
        // Before kick-off (PREVIEW) the centre shows the kick-off time. In any other state it
        // shows the score, e.g. scores 2 and 1 give "2 - 1".
        center.setText(data.box_state == BoxScoreData.BoxState.PREVIEW
                ? data.time_formatted
                : data.homeTeam.score + " - " + data.awayTeam.score);
        venue.setText(data.venue);
        // Each bind replaces the listener, so a tap always opens the last bound game. data is
        // final so the listener can capture it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GameStatsTabActivity.class);
                intent.putExtra(GameStatsTabActivity.EXTRA_GAME_ID, data.eventId);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Joins competition and round with a middle dot. A null or empty first part gives the second
     * part, or "" if that is null. An empty second part gives the first part alone. For example
     * "Liga" and "Jornada 5" give "Liga · Jornada 5", and two nulls give "".
     */
    private static String join(String a, String b) {
        if (a == null || a.isEmpty()) return b == null ? "" : b;
        if (b == null || b.isEmpty()) return a;
        return a + " · " + b;
    }
}
