/*
 * Opens GameStatsTabActivity straight from an intent for three games, one finished, one a preview
 * and one live, and checks what its overview page shows by collecting the visible texts of the
 * whole window and the visibility of key views. setUp sets up Picasso's provider, installs the
 * device HTTP stub, starts the local server and makes the overview factory create an
 * LFPStatisticsFragment for the game's feed id. open then waits for a title containing " - ", the
 * sign that the game has loaded, before a test reads the screen.
 */
package com.belravel.lfp.match_center;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static com.belravel.lfp.match_center.MatchCentreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.lfp.alc.R;
import com.belravel.lfp.match_center.fragments.LFPStatisticsFragment;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

/** The match centre of a game and its match/stats page, before, during and after the match. */
@RunWith(RobolectricTestRunner.class)
public class MatchCentreTest {

    /**
     * Everything here runs before each test, and the factory is set before any activity is built,
     * so the overview page created for each game uses it.
     */
    @Before
    public void setUp() throws Exception {
        // as a device does before the app starts: the manifest's providers (Picasso's context)
        Robolectric.setupContentProvider(PicassoProvider.class);
        DeviceHttp.install();
        LocalServer.start();
        // as LaLigaApplication registers it: the overview page of a game is the statistics page
        OverviewFragmentFactory.setCreateFragmentBehavior((feedId, isRefresh) -> LFPStatisticsFragment.createFragment(feedId));
    }

    /**
     * A title containing " - " matches both a scored title such as "HAR 3 - 1 VAL" and a preview
     * title such as "HAR - HIL", so the same wait works for every game state.
     */
    private GameStatsTabActivity open(String gameId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameStatsTabActivity.class)
                .putExtra(GameStatsTabActivity.EXTRA_GAME_ID, gameId);
        GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        waitFor(() -> activity.getTitle() != null && activity.getTitle().toString().contains(" - "));
        return activity;
    }

    /**
     * A view that is missing from the layout counts as not shown, as does one that is invisible or
     * gone, so assertFalse passes in each of these cases.
     */
    private static boolean shown(GameStatsTabActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void finalMatchShowsScoreScorersTimelineLineupsAndStats() throws Exception {
        GameStatsTabActivity activity = open("2001");
        // A finished match puts both scores in the title.
        assertEquals("HAR 3 - 1 VAL", activity.getTitle().toString());
        // the timeline and the line-ups arrive in their own calls
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.lfp_play_event_container)).getChildCount() == 3
                && ((ViewGroup) activity.findViewById(R.id.horizontal_home_lineup)).getChildCount() > 0);
        // texts collects only visible, non-empty TextViews; passing the list as the assertion
        // message prints everything shown when an expected text is missing.
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Harbour CF", "Valley Athletic", "3", "1", "Full time",
                "T. Reed", "Key events", "Possession", "Shots", "Corners", "4-4-2", "L. Mora")));
        // After full time the recent games section is hidden and the man of the match is shown.
        assertFalse(shown(activity, R.id.lfp_statistics_recent));
        assertTrue(shown(activity, R.id.man_of_the_match_container));
    }

    @Test
    public void previewShowsFormTicketsRecentGamesAndLeaders() throws Exception {
        GameStatsTabActivity activity = open("2002");
        assertEquals("HAR - HIL", activity.getTitle().toString());
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Harbour CF", "Hill Rovers", "Harbour Ground", "Channel 5",
                "Buy tickets", "Last games", "Goals", "L. Mora", "K. Ortiz", "Goals per game")));
        // The home team's recent record container holds exactly three entries.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.lfp_match_card_home_team_record_container)).getChildCount());
        // A preview shows no timeline card and no home score.
        assertFalse(shown(activity, R.id.lfp_playbyplay_timeline_card_root));
        assertFalse(shown(activity, R.id.lfp_match_card_home_team_score));
    }

    @Test
    public void liveMatchShowsTimelineAndLineupsWithoutTheCard() throws Exception {
        GameStatsTabActivity activity = open("2003");
        // A live match shows its current score in the title.
        assertEquals("HAR 1 - 0 COA", activity.getTitle().toString());
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.lfp_play_event_container)).getChildCount() == 3
                && ((ViewGroup) activity.findViewById(R.id.horizontal_home_lineup)).getChildCount() > 0);
        // its own timeline and line-ups, against Coast Albion
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("P. Sanz", "B. Marsh", "5-4-1")));
        // T. Reed appears in the final match 2001; finding that name here would mean the live game
        // is showing another game's data.
        assertFalse(shown.contains("T. Reed"));
        // During play the match card is hidden, while the formation section is shown.
        assertFalse(shown(activity, R.id.lfp_statistics_match_card));
        assertTrue(shown(activity, R.id.lfp_statistics_parent_formation));
    }
}
