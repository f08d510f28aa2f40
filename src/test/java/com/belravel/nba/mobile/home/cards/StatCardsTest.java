/*
 * Robolectric tests that launch the app's launcher activity, answer its onboarding with RESULT_OK,
 * and then inspect the stat cards in the home cards list. startTheApp must run first: it fills the
 * home and list fields that scrollTo, pager and assertOpensGame read. scrollTo walks the list
 * until a card holds a shown, ready view with a given id and returns that card's pager page; each
 * test checks the rendered page and then taps it. settle drives the main looper with real sleeps
 * in between, so replies arriving off the main thread can post their results.
 */
package com.belravel.nba.mobile.home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.belravel.lfp.alc.R;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.fixtures.resources.LFPResourcesScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stubs.server.LocalServer;

/**
 * The stat cards of the home page's cards feed (cards/Card/Index) render from their sub-feeds
 * (home/standings.xml, the basketball box score matchcenter/boxscore/3001 with its game flow and
 * shot tracker) and a tap opens their screen; a tap on a pager's page reports where it goes from where.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatCardsTest {

    private NBAHomeActivity home;
    private RecyclerView list;

    @Before
    public void startTheApp() throws Exception {
        LocalServer.start();
        // The AndroidX startup and Picasso content providers are set up by hand before the
        // activity is built, so the initialisers they run exist when NBAHomeActivity starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = Robolectric.buildActivity(NBAHomeActivity.class, launch).setup().get();
        // after the splash the first start runs the onboarding; the user completes it
        ShadowActivity.IntentForResult onboarding = null;
        // Polls for up to 60 rounds of settle(1), roughly 6 s of real time, for the activity
        // started for result. The test cannot go on without it, because receiveResult needs its
        // intent.
        for (int i = 0; i < 60 && onboarding == null; i++) {
            settle(1);
            onboarding = shadowOf(home).getNextStartedActivityForResult();
        }
        // Hands RESULT_OK back to home as the onboarding's result, the same as a user finishing
        // it.
        shadowOf(home).receiveResult(onboarding.intent, Activity.RESULT_OK, null);
        // The recycler view is looked up again after each round, because it may not exist or be
        // filled until after onboarding returns. The loop stops once its adapter has at least one
        // item, or after 60 rounds.
        for (int i = 0; i < 60 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            settle(1);
            list = home.findViewById(R.id.card_activity_recycler_view);
        }
    }

    @Test
    public void leagueStandingsCardShowsTheTableAndOpensTheCompetitionStandings() throws Exception {
        // The ready check waits for the standings frame to have children, which is the point at
        // which the table from its sub-feed has been built.
        View card = scrollTo(R.id.standings_frame, v -> ((ViewGroup) v).getChildCount() > 0);
        ViewGroup fixed = card.findViewById(R.id.standings_frame);
        // Primary="3": the qualification, position, logo and team columns stay put, then the divider
        assertEquals(5, fixed.getChildCount());
        // Each column is a group of cells: child 0 is the header cell and the body rows follow, so
        // teams child 1 is the first team row.
        ViewGroup qualification = (ViewGroup) fixed.getChildAt(0);
        ViewGroup teams = (ViewGroup) fixed.getChildAt(3);
        assertEquals("Equipo", text(teams.getChildAt(0)));
        assertEquals("Harbour CF", text(teams.getChildAt(1)));
        assertEquals("Hill Rovers", text(teams.getChildAt(3)));
        // the client's row is bold, the others not
        assertTrue(((TextView) teams.getChildAt(1).findViewById(R.id.standings_cell_text)).getTypeface().isBold());
        assertTrue(!((TextView) teams.getChildAt(2).findViewById(R.id.standings_cell_text)).getTypeface().isBold());
        // body cells of the (empty) qualification column are rows, not headers, and show their tier
        int header = ContextCompat.getColor(home, R.color.team_primary);
        assertEquals(header, ((ColorDrawable) qualification.getChildAt(0).getBackground()).getColor());
        assertEquals(null, qualification.getChildAt(1).getBackground());
        assertEquals(ContextCompat.getColor(home, R.color.lfp_league_champions_tier), color(qualification.getChildAt(1).findViewById(R.id.qualification_status)));
        assertEquals(ContextCompat.getColor(home, R.color.lfp_league_relegation_tier), color(qualification.getChildAt(3).findViewById(R.id.qualification_status)));
        // The scrolling frame holds the non-fixed columns. The first cell of its second child is
        // the header "Pts".
        assertEquals("Pts", text(((ViewGroup) ((ViewGroup) card.findViewById(R.id.standings_scroll_frame)).getChildAt(1)).getChildAt(0)));

        card.performClick();
        // getNextStartedActivity returns the intent that the click just started.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LFPResourcesScheduleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("STAND", opened.getStringExtra("fixture activity major filter"));
    }

    @Test
    public void boxCardGraphsTheGameStatsAndOpensTheGame() throws Exception {
        View card = scrollTo(R.id.stats_graph_frame, v -> ((ViewGroup) v).getChildCount() > 0);
        ViewGroup graphs = card.findViewById(R.id.stats_graph_frame);
        assertEquals(2, graphs.getChildCount());
        // texts joins every text with a trailing space and contains works on substrings, so "44"
        // would also match inside a longer number.
        assertTrue(texts(graphs.getChildAt(0)).contains("Rebounds"));
        assertTrue(texts(graphs.getChildAt(0)).contains("44"));

        assertOpensGame(card, 0);
    }

    @Test
    public void gameFlowCardDrawsTheClientsLeadAndOpensTheGame() throws Exception {
        // Moves the stats pager to its second page, which holds the game flow card.
        pager().setCurrentItem(1);
        // Waits for a non-zero width, meaning the view has been laid out. The bitmap below is
        // sized from the view, and createBitmap rejects a zero size.
        View card = scrollTo(R.id.game_flow_view, v -> v.getWidth() > 0);
        assertEquals(View.GONE, card.findViewById(R.id.flow_preview_text).getVisibility());
        View flow = card.findViewById(R.id.game_flow_view);
        Bitmap drawn = Bitmap.createBitmap(flow.getWidth(), flow.getHeight(), Bitmap.Config.ARGB_8888);
        // GraphicsMode NATIVE makes draw write real pixels, so the colours can be sampled.
        flow.draw(new Canvas(drawn));
        // The width is cut into five steps. For example, if the view is 720 px wide, step is 144,
        // so the second point is sampled at x=216 and the last at x=648. middle ±4 reads just
        // above or just below the centre line.
        int step = flow.getWidth() / 5;
        int middle = flow.getHeight() / 2;
        // the client (South United, away) leads 24-18 at the second point: above the line in its colour;
        // North FC leads 88-81 at the last: below the line in theirs
        assertEquals(LogoFactory.primaryColorIntForTriCode("SOU"), drawn.getPixel(step + step / 2, middle - 4));
        assertEquals(LogoFactory.primaryColorIntForTriCode("NOR"), drawn.getPixel(4 * step + step / 2, middle + 4));

        assertOpensGame(card, 0);
    }

    @Test
    public void shotTrackerCardPlotsTheClientsShotsAndOpensTheGame() throws Exception {
        // Page index 2 of the stats pager is the shot tracker.
        pager().setCurrentItem(2);
        View card = scrollTo(R.id.st_shot_court, v -> ((ViewGroup) v).getChildCount() > 0);
        // the client is the away side here (app id lfp_alc holds neither tricode): South United's 3 shots
        assertEquals(3, ((ViewGroup) card.findViewById(R.id.st_shot_court)).getChildCount());
        assertEquals("SOUTH UNITED Shot Tracker", text(card.findViewById(R.id.shot_tracker_mascot_label)));
        assertEquals("Shots Made 2", text(card.findViewById(R.id.shot_tracker_made)));
        assertEquals("Shots Missed 1", text(card.findViewById(R.id.shot_tracker_missed)));

        // Shot tracker pages open the game with selected type 6, while the box and game flow pages
        // use 0.
        assertOpensGame(card, 6);
    }

    @Test
    public void pageTapReportsTheScreenItGoesToAndComesFrom() throws Exception {
        // A concurrent list, so that adds from whichever thread the bus delivers on are safe to
        // read in the assertions.
        List<FirebaseNavigationEvent> events = new CopyOnWriteArrayList<>();
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").register(FirebaseNavigationEvent.class, events::add);
        // the club pager's first page, "Stadium tour" (InternalName ClubWeb)
        scrollTo(R.id.card_view_image_thumb, v -> true).performClick();
        // One settle round lets the navigation event reach the bus before the count is checked.
        settle(1);
        assertEquals(1, events.size());
        assertEquals("GoTo_ClubWeb", events.get(0).getTo());
        assertTrue(events.get(0).getFrom().startsWith("From_"));
    }

    private void assertOpensGame(View card, int selectedType) {
        card.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GameStatsTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3001", opened.getStringExtra(GameStatsTabActivity.EXTRA_GAME_ID));
        // The default of -1 makes a missing extra fail against both 0 and 6.
        assertEquals(selectedType, opened.getIntExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, -1));
    }

    /** The pager of the game stats card (a swipe moves it). */
    private ViewPager pager() throws Exception {
        // Starts from the stats graph frame's page and climbs its parents to the first ViewPager.
        View frame = scrollTo(R.id.stats_graph_frame, v -> ((ViewGroup) v).getChildCount() > 0);
        View pager = frame;
        while (!(pager instanceof ViewPager)) pager = (View) pager.getParent();
        return (ViewPager) pager;
    }

    /**
     * Scrolls the cards list, as a user does, until a card holds a view with this id that is ready,
     * and returns that card's page (the view's outermost parent below the pager).
     */
    private View scrollTo(int id, Predicate<View> ready) throws Exception {
        // Makes up to 60 passes. Each pass scrolls to every position and idles the looper without
        // sleeping, and settle(1) between passes gives the feeds time to answer. list.findViewById
        // searches every attached card, so the match can come from any card that is currently on
        // screen.
        for (int i = 0; i < 60; i++) {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                settle(0);
                View found = list.findViewById(id);
                if (found != null && found.isShown() && ready.test(found)) {
                    View page = found;
                    while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
                    return page;
                }
            }
            settle(1);
        }
        throw new AssertionError("no card shows view " + home.getResources().getResourceEntryName(id));
    }

    /**
     * idle runs everything due now. Each round then sleeps 100 ms of real time, so background work
     * can post, and moves the looper clock 100 ms, so delayed posts run.
     */
    private static void settle(int rounds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(View cell) {
        // Accepts either a bare TextView or a standings cell layout, which holds its text in
        // standings_cell_text.
        TextView text = cell instanceof TextView ? (TextView) cell : cell.findViewById(R.id.standings_cell_text);
        return text.getText().toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Checks the indicator is visible before reading its background as a ColorDrawable.
     */
    private static int color(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
