package com.belravel.lfp.match_center;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static com.belravel.lfp.match_center.MatchCentreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.alc.R;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.lfp.match_center.fragments.LFPCommentaryFragment;
import com.belravel.lfp.match_center.fragments.LFPTeamsListFragment;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

/** M4 and M5: the commentary and squads pages of the match centre. */
@RunWith(RobolectricTestRunner.class)
public class MatchCentreTabsTest {

    @Before
    public void setUp() throws Exception {
        DeviceHttp.install();
        LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private GameStatsTabActivity host(Fragment page) {
        GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.game_stats_fragment_container, page).commitNow();
        return activity;
    }

    @Test
    public void commentaryListsThePlaysOrSaysItIsUnavailable() throws Exception {
        GameStatsTabActivity activity = host(LFPCommentaryFragment.newInstance("2001"));
        RecyclerView list = activity.findViewById(R.id.commentary_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        assertTrue(texts(list).containsAll(Arrays.asList("90'", "Full time: Harbour CF win 3-1.", "Goal! L. Mora (3-1)",
                "A low shot into the far corner.")));

        // before kick-off: no plays, the feed's message instead
        GameStatsTabActivity preview = host(LFPCommentaryFragment.newInstance("2002"));
        TextView unavailable = preview.findViewById(R.id.commentary_unavailable);
        waitFor(() -> unavailable.getVisibility() == View.VISIBLE);
        assertEquals("Commentary starts at kick-off", unavailable.getText().toString());
    }

    @Test
    public void squadsShowBothTeamsAndOpenAPlayer() throws Exception {
        HashMap<String, String> match = new HashMap<>();
        match.put("COMPETITION_NAME", "First Division");
        match.put("HOME_TEAM_TRI_CODE", "HAR");
        match.put("AWAY_TEAM_TRI_CODE", "VAL");
        GameStatsTabActivity activity = host(LFPTeamsListFragment.newInstance("2001", match));
        RecyclerView home = activity.findViewById(R.id.lfp_teams_list_home_team_list);
        RecyclerView away = activity.findViewById(R.id.lfp_teams_list_away_team_list);
        waitFor(() -> home.getAdapter().getItemCount() == 3 && away.getAdapter().getItemCount() == 2);
        assertEquals("Harbour CF", ((TextView) activity.findViewById(R.id.lfp_teams_list_home_team_title)).getText().toString());

        // the away tab shows the away list; a player's row opens the player's page
        activity.findViewById(R.id.lfp_teams_list_away_team).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lfp_teams_list_away_team_list_card).getVisibility());
        away.measure(0, 0);
        away.layout(0, 0, 720, 1000);
        waitFor(() -> away.getChildCount() == 2);
        away.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v9", next.getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }
}
