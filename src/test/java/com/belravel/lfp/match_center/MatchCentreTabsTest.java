/*
 * Drives the match centre end to end under Robolectric, starting from the home screen for two
 * games and from a direct intent for a third check. setUp starts the local stub server and serves
 * the home feed with its headline game id swapped for the static headline field, so a test picks
 * its game by assigning that field before opening the home screen. openHeadlineGame launches the
 * home activity, clicks the first headline cell and passes the recorded intent to open, which
 * builds the tab activity and waits for its tabs. tap switches pages by tab title, and list waits
 * for a row count and then lays the list out so its rows can be read.
 */
package com.belravel.lfp.match_center;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static com.belravel.lfp.match_center.MatchCentreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.LocalServer;

/**
 * The match centre that the home headline opens, its overview, commentary and
 * squads pages reached by its tabs, for a final and a preview game.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchCentreTabsTest {

    /** The game the home feed names as its headline (home/home.xml names the final 1001). */
    private static String headline = "1001";

    /**
     * The handler lambda reads headline when a request arrives, not when it is registered, so a
     * value a test assigns after this method has run still decides which game the served feed
     * names.
     */
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // Reads the fixture on every request and replaces the attribute Id="1001" with the current
        // headline; with headline "2002" the feed names the preview game, and the rest of the file
        // is served unchanged.
        LocalServer.handle("/home/home.xml", (exchange, body) -> LocalServer.Reply.xml(200,
                new String(Files.readAllBytes(new File("stubs/server/data/home/home.xml").toPath()), "UTF-8")
                        .replace("Id=\"1001\"", "Id=\"" + headline + "\"")));
        // Both providers are set up before any activity is built, so they are in place by the time
        // the home screen is created.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts the app from its launcher and taps the headline cell, as a user does. */
    private GameStatsTabActivity openHeadlineGame() throws Exception {
        // The intent comes from the package manager's launch entry for the app's own package, so
        // the home screen starts as it would from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume; the headline view appears
        // only once the feed has loaded, so waitFor idles the main looper until it does.
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class, launch).setup().get();
        waitFor(() -> home.findViewById(R.id.lfp_headline_center) != null);
        ((ViewGroup) home.findViewById(R.id.home_headline_container)).getChildAt(0).performClick();
        // Under Robolectric the click only records the started intent, so open has to build the
        // next activity from it.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Asserts that the intent targets the tab activity, then idles until the TabLayout holds at
     * least one tab, so callers can read tab titles straight away.
     */
    private static GameStatsTabActivity open(Intent intent) throws Exception {
        assertEquals(GameStatsTabActivity.class.getName(), intent.getComponent().getClassName());
        GameStatsTabActivity centre = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        waitFor(() -> tabs(centre).getTabCount() > 0);
        return centre;
    }

    private static TabLayout tabs(GameStatsTabActivity centre) {
        return centre.findViewById(R.id.tab_layout);
    }

    /**
     * Finds a tab by its shown title rather than by index, since the set of tabs differs by game;
     * String.valueOf turns a tab with no text into "null" instead of throwing. A title that
     * matches no tab fails the test.
     */
    private static void tap(GameStatsTabActivity centre, String title) throws Exception {
        TabLayout tabs = tabs(centre);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).view.performClick();
                // A condition that is already true makes waitFor idle the main looper once, so the
                // page switch the click started is processed before returning.
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * RecyclerView creates its child rows only during layout, so once the adapter reports exactly
     * rows items the list is measured and laid out in a 720 by 2000 box; texts can then read its
     * rows. A count that is never reached fails through waitFor's timeout.
     */
    private static RecyclerView list(GameStatsTabActivity centre, int id, int rows) throws Exception {
        RecyclerView list = centre.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        return list;
    }

    @Test
    public void finalGameShowsItsMatchCommentaryAndSquadsTabs() throws Exception {
        // The static field keeps its value from one test to the next, so each test that goes
        // through the home screen assigns it first.
        headline = "1001";
        GameStatsTabActivity centre = openHeadlineGame();
        // A finished game shows exactly three tabs.
        assertEquals(3, tabs(centre).getTabCount());
        // the overview page first: the score in the title, the match card, the timeline
        waitFor(() -> "NOR 2 - 1 SOU".equals(String.valueOf(centre.getTitle()))
                && ((ViewGroup) centre.findViewById(R.id.lfp_play_event_container)).getChildCount() == 3);
        assertTrue(texts(centre.findViewById(R.id.lfp_statistics_match_card)).containsAll(Arrays.asList("North FC", "South United", "2", "1")));

        // The commentary page of the final game must reach three rows, and these texts must be
        // among them.
        tap(centre, "Commentary");
        assertTrue(texts(list(centre, R.id.commentary_list, 3)).containsAll(Arrays.asList(
                "Full time: North FC beat South United 2-1.", "Goal! C. Winger (2-1)", "A header at the near post.")));

        // Only the home squad list is checked here, with two players, under the home team's name.
        tap(centre, "Squads");
        RecyclerView home = list(centre, R.id.lfp_teams_list_home_team_list, 2);
        assertEquals("North FC", ((TextView) centre.findViewById(R.id.lfp_teams_list_home_team_title)).getText().toString());
        assertTrue(texts(home).containsAll(Arrays.asList("A. Forward", "C. Winger")));
    }

    @Test
    public void previewGameShowsItsPreviewEmptyCommentaryAndSquadsThatOpenAPlayer() throws Exception {
        // The preview game: the home feed now names 2002.
        headline = "2002";
        GameStatsTabActivity centre = openHeadlineGame();
        // For a preview the first tab is titled Preview rather than being the match page.
        assertEquals("Preview", String.valueOf(tabs(centre).getTabAt(0).getText()));
        waitFor(() -> "HAR - HIL".equals(String.valueOf(centre.getTitle())));
        assertTrue(texts(centre.findViewById(R.id.lfp_statistics_match_card)).containsAll(Arrays.asList("Harbour CF", "Hill Rovers", "Buy tickets")));

        // before kick-off: no plays, the feed's message instead
        tap(centre, "Commentary");
        TextView unavailable = centre.findViewById(R.id.commentary_unavailable);
        // Before kick-off the page shows the feed's message view instead of a list.
        waitFor(() -> unavailable.getVisibility() == View.VISIBLE);
        assertEquals("Commentary starts at kick-off", unavailable.getText().toString());
        // the page reads its feed again every AUTO_UPDATE_MILLIS: a missing feed leaves it as it was, spinner down; plays, once in, show
        AtomicInteger asked = new AtomicInteger();
        // asked counts every request for this feed: the first gets a 404 with an empty body, and
        // each later one gets game 1001's commentary file, which has three plays.
        LocalServer.handle("/matchcenter/commentary/2002", (exchange, body) -> asked.incrementAndGet() == 1
                ? LocalServer.Reply.xml(404, "") : LocalServer.file("/matchcenter/commentary/1001", null));
        // idleFor moves the main looper's clock forward by one refresh period, so the scheduled
        // re-read runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RxLoadingFragment.AUTO_UPDATE_MILLIS));
        // Waits for exactly one request and a hidden spinner frame, so the 404 has been handled
        // before the next line checks that the message is still shown.
        waitFor(() -> asked.get() == 1 && centre.findViewById(R.id.yinz_menu_activity_spinner_frame).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, unavailable.getVisibility());
        // A second period fires the second request, which gets the three plays; list waits until
        // they are in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RxLoadingFragment.AUTO_UPDATE_MILLIS));
        list(centre, R.id.commentary_list, 3);

        // the away tab of the squads page shows the away list; a player's row opens the player's page
        tap(centre, "Squads");
        // Waiting for the home list's two rows makes sure the squads page has loaded before the
        // away tab is tapped.
        list(centre, R.id.lfp_teams_list_home_team_list, 2);
        centre.findViewById(R.id.lfp_teams_list_away_team).performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.lfp_teams_list_away_team_list_card).getVisibility());
        // The away squad holds three players once its card is visible.
        RecyclerView away = list(centre, R.id.lfp_teams_list_away_team_list, 3);
        assertTrue(texts(away).containsAll(Arrays.asList("G. Stone", "K. Ortiz", "N. Price")));
        // Clicks the clickthrough view inside the second laid-out row; the recorded intent must
        // open LFPPlayerActivity with player id h7.
        away.getChildAt(1).findViewById(R.id.lfp_teams_list_player_clickthrough).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h7", next.getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }

    /**
     * Builds the intent by hand, as the home cards do, so no home screen or headline is involved.
     */
    @Test
    public void selectedTypeExtraPicksTheFirstTabShown() throws Exception {
        // as the home cards start it: the type of the page to show first (one the app has no page for: the first)
        Intent commentary = new Intent(RuntimeEnvironment.getApplication(), GameStatsTabActivity.class)
                .putExtra(GameStatsTabActivity.EXTRA_GAME_ID, "2001")
                .putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, GameStatsTabActivity.TabType.COMMENTARY.ordinal());
        // Passing COMMENTARY's ordinal makes the activity open with the Commentary tab selected.
        GameStatsTabActivity centre = open(commentary);
        assertEquals("Commentary", String.valueOf(tabs(centre).getTabAt(tabs(centre).getSelectedTabPosition()).getText()));

        // Copies the first intent and replaces the selected type with 6, which matches none of
        // this game's pages; the activity is then expected to select position 0.
        GameStatsTabActivity other = open(new Intent(commentary).putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, 6));
        assertEquals(0, tabs(other).getSelectedTabPosition());
    }
}
