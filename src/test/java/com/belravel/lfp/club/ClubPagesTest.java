package com.belravel.lfp.club;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static com.belravel.lfp.match_center.MatchCentreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.fixtures.CompetitionScreenTest;
import com.belravel.lfp.fixtures.resources.LFPResourcesScheduleActivity;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.lfp.plantilla.LFPPlantillaActivity;
import com.belravel.lfp.plantilla.PlantillaResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

/** C2, C3, C4 and C6: the club's squad, the team stats and leaders tabs of the competition screen, the squad by competition. */
@RunWith(RobolectricTestRunner.class)
public class ClubPagesTest {

    public static class Host extends YinzMenuActivity {
    }

    @Before
    public void setUp() throws Exception {
        DeviceHttp.install();
        LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private Host host(Fragment page) {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
    }

    @Test
    public void squadListsSectionsAndOpensAPlayer() throws Exception {
        Host activity = host(ClubSquadFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.lfp_club_squad_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        layOut(list);
        assertTrue(texts(list).containsAll(Arrays.asList("Goalkeepers", "R. Vidal", "Defenders", "Forwards", "9", "L. Mora")));
        list.getChildAt(6).findViewById(R.id.lfp_teams_list_player_clickthrough).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p9", next.getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }

    @Test
    public void competitionTeamTabShowsTheTeamStats() throws Exception {
        View stats = CompetitionScreenTest.showTab(CompetitionScreenTest.openFromStandingsCard(), 2);
        waitFor(() -> texts(stats).containsAll(Arrays.asList("Played", "35", "Points", "70",
                "Goals", "64", "League average", "Possession")));
    }

    @Test
    public void squadByCompetitionOpensFromItsLinkWithATabPerCompetition() throws Exception {
        YCUrlResolver.get().addOrOverrideFeatureResolver(new PlantillaResolver());
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/PLANTILLA?title=Squad&id=cup"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(LFPPlantillaActivity.class.getName(), intent.getComponent().getClassName());
        LFPPlantillaActivity activity = Robolectric.buildActivity(LFPPlantillaActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("League", tabs.getTabAt(0).getText().toString());
        // the link's competition is shown first, and its page lists that squad
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("M. Roca"));
    }

    @Test
    public void competitionLeadersTabListsTheTopPlayersAndOpensOne() throws Exception {
        LFPResourcesScheduleActivity activity = CompetitionScreenTest.openFromStandingsCard();
        RecyclerView list = (RecyclerView) CompetitionScreenTest.showTab(activity, 3);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        assertTrue(texts(list).containsAll(Arrays.asList("9", "L. Mora", "Forward", "21", "Goals", "K. Ortiz", "15")));
        list.getChildAt(1).performClick();
        assertEquals("h7", shadowOf(activity).getNextStartedActivity().getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }
}
