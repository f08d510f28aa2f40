/*
 * Robolectric tests of the club screen and the social index opened from app links, the squad
 * screen by competition, and the team stats and leaders tabs of the competition screen, which is
 * reached through CompetitionScreenTest's helpers. openLink follows an app link the way a user
 * would: it wraps the yc link in an https link, starts NBAHomeActivity with it, then builds
 * whichever ClubActivity subclass the home screen started. Contents are checked through
 * MatchCentreTestSupport.texts, after layOut forces lists to bind their rows. LocalServer is
 * started once for the class.
 */
package com.belravel.lfp.club;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static com.belravel.lfp.match_center.MatchCentreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.fixtures.CompetitionScreenTest;
import com.belravel.lfp.fixtures.resources.LFPResourcesScheduleActivity;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.lfp.plantilla.LFPPlantillaActivity;
import com.belravel.lfp.plantilla.PlantillaFragment;
import com.belravel.lfp.plantilla.PlantillaResolver;
import com.belravel.lfp.social.SocialIndexTabActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.LocalServer;

/**
 * The club screen and the social index from their links, with the club's squad; the team stats
 * and leaders tabs of the competition screen; the squad by competition.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** The screen a shared app link opens from the app's start, once its tabs (count given) are in. */
    private static ClubActivity openLink(String link, int tabCount) throws Exception {
        // InitializationProvider runs the androidx.startup initializers and PicassoProvider gives
        // Picasso its context, so screens built afterwards can use both.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The yc link goes encoded in the url parameter of an https link.
        Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/open?url=" + Uri.encode(link)));
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class, appLink).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        ClubActivity screen = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(ClubActivity.class), started).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Tabs are added once the screen's data loads, so the caller's expected count serves as
        // the readiness signal.
        waitFor(() -> tabs.getTabCount() == tabCount);
        return screen;
    }

    private static List<String> tabTitles(ClubActivity screen) {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into the string null instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static String loadedUrl(ClubActivity screen, int tab) throws Exception {
        // registeredFragments is keyed by tab position; the wait covers both the fragment and its
        // view, because a page's view is created after the fragment is registered.
        waitFor(() -> screen.registeredFragments.get(tab) != null && screen.registeredFragments.get(tab).getView() != null);
        // Only web-page tabs may be passed here, since the page's view is cast to WebView.
        return shadowOf((WebView) screen.registeredFragments.get(tab).getView()).getLastLoadedUrl();
    }

    private static void layOut(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 720 by 3000 layout gives the list
        // room to bind enough rows for getChildAt and texts.
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
    }

    @Test
    public void clubLinkOpensOnTheSquadWhoseRowsOpenThePlayer() throws Exception {
        ClubActivity club = openLink("yc://feature/CLUB?title=Harbour%20CF", 4);
        // The title comes from the link's title parameter, decoded from %20.
        assertEquals("Harbour CF", club.getTitle().toString());
        assertEquals(Arrays.asList("News", "Stats", "Squad", "History"), tabTitles(club));
        // no tab asked for: the page of the club's own type (SQUAD), beside it the history page from base_url
        assertEquals(2, ((ViewPager) club.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("http://localhost:8089/club/history.html", loadedUrl(club, 3));

        RecyclerView list = club.findViewById(R.id.lfp_club_squad_list);
        // The seven rows count the position headers along with the players.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        layOut(list);
        assertTrue(texts(list).containsAll(Arrays.asList("Goalkeepers", "R. Vidal", "Defenders", "Forwards", "9", "L. Mora")));
        // Child 6 is the last bound row after layOut; its clickthrough opens the player screen
        // with the player's id.
        list.getChildAt(6).findViewById(R.id.lfp_teams_list_player_clickthrough).performClick();
        Intent next = shadowOf(club).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p9", next.getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }

    @Test
    public void clubNewsTabShowsTheClubCardsWhoseStandingsOpenTheCompetition() throws Exception {
        // Asking for majorResource=CARDS opens the news page at tab 0.
        ClubActivity club = openLink("yc://feature/CLUB?majorResource=CARDS", 4);
        assertEquals(0, ((ViewPager) club.findViewById(R.id.view_pager)).getCurrentItem());
        Intent competition = CompetitionScreenTest.tapStandingsHeader(club);
        // The standings header opens the competition screen filtered on STAND.
        assertEquals("STAND", competition.getStringExtra(LFPResourcesScheduleActivity.ACTIVITY_MAJOR_FILTER));
        waitFor(() -> texts(club.registeredFragments.get(0).getView()).containsAll(
                Arrays.asList("Club news", "Training session ahead of the derby")));
    }

    @Test
    public void socialIndexLinkOpensItsTabs() throws Exception {
        ClubActivity social = openLink("yc://feature/SOCIAL_INDEX?title=Social", 3);
        // The social index link opens a SocialIndexTabActivity, so the ClubActivity helpers work
        // on it too.
        assertTrue(social instanceof SocialIndexTabActivity);
        assertEquals(Arrays.asList("Posts", "Videos", "Fan zone"), tabTitles(social));
        assertEquals("http://localhost:8089/social/timeline.html", loadedUrl(social, 0));
        // The videos tab is a native page, so it is checked through its texts, not a loaded URL.
        waitFor(() -> texts(social.registeredFragments.get(1).getView()).contains("Club videos"));
        ((TabLayout) social.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting tab 2 creates its page, which then loads the fan zone URL.
        assertEquals("http://localhost:8089/social/fanzone.html", loadedUrl(social, 2));
        // loaded, the tabs leave the screen usable: no grey loading overlay over them
        assertEquals(View.GONE, social.findViewById(R.id.yinz_menu_activity_spinner_frame).getVisibility());
    }

    @Test
    public void competitionTeamTabShowsTheTeamStats() throws Exception {
        // Tab index 2 of the competition screen is the team stats page.
        View stats = CompetitionScreenTest.showTab(CompetitionScreenTest.openFromStandingsCard(), 2);
        waitFor(() -> texts(stats).containsAll(Arrays.asList("Played", "35", "Points", "70",
                "Goals", "64", "League average", "Possession")));
    }

    @Test
    public void squadByCompetitionOpensFromItsLinkWithATabPerCompetition() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The squad resolver is registered here because this test resolves the link itself instead
        // of going through openLink.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new PlantillaResolver());
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/PLANTILLA?title=Squad&id=cup"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(LFPPlantillaActivity.class.getName(), intent.getComponent().getClassName());
        LFPPlantillaActivity activity = Robolectric.buildActivity(LFPPlantillaActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab count 2 means one tab per competition, with the league first.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("League", tabs.getTabAt(0).getText().toString());
        // the link's competition is shown first, and its page lists that squad (club/squad.xml?competition=cup)
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // With id=cup the pager starts on the cup tab, at index 1.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> squad(activity, "cup").contains("J. Pons"));
        // Each page lists only its own competition's squad, so the league player is absent from
        // the cup page.
        assertFalse(squad(activity, "cup").contains("M. Roca"));
        // the league tab lists the league's own squad
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        // The league page may be created only when its tab is selected, so its list is awaited.
        waitFor(() -> squad(activity, "league").contains("M. Roca"));
        assertFalse(squad(activity, "league").contains("J. Pons"));
    }

    /** The names that the squad page of a competition lists. */
    private static List<String> squad(LFPPlantillaActivity activity, String competition) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A page matches by its mCompId, and only once its view exists.
            if (page instanceof PlantillaFragment && competition.equals(((PlantillaFragment) page).mCompId) && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.lfp_club_squad_list);
                layOut(list);
                return texts(list);
            }
        }
        // An empty list while no page matches yet lets waitFor keep polling.
        return Collections.emptyList();
    }

    @Test
    public void competitionLeadersTabListsTheTopPlayersAndOpensOne() throws Exception {
        LFPResourcesScheduleActivity activity = CompetitionScreenTest.openFromStandingsCard();
        // Tab index 3 of the competition screen is the leaders list.
        RecyclerView list = (RecyclerView) CompetitionScreenTest.showTab(activity, 3);
        // The two leader rows are bound once the adapter reports two items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        assertTrue(texts(list).containsAll(Arrays.asList("9", "L. Mora", "Forward", "21", "Goals", "K. Ortiz", "15")));
        list.getChildAt(1).performClick();
        // The second leader's row opens the player screen with its id, h7.
        assertEquals("h7", shadowOf(activity).getNextStartedActivity().getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }
}
