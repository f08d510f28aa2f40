/*
 * Starts the home screen through HomeCardsTestSupport and waits for its card list to settle. It
 * then finds cards by title, by text or by a visible view, and checks what each family of cards
 * shows. Taps go through tap(), and the Intent it returns is checked for the target activity and
 * its extras. Some tests build that activity from the intent to follow the flow one step further.
 * Favourite players are written to SharedPreferences before start, and the local server is started
 * once for the class.
 */
package com.belravel.nba.mobile.home.cards;

import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.card;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.cardTitled;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.list;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.startHomeSettled;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.tap;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.text;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.texts;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.model.MediaItem;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.fixtures.resources.LFPResourcesScheduleActivity;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.lfp.plantilla.LFPPlantillaActivity;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaItemResolverActivity;
import com.belravel.nba.mobile.media.MixedMediaListActivity;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobileapp.databinding.LfpFavoritePlayerBinding;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBinding;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.LocalServer;

/**
 * Each family of home cards drawn from the stand-in's cards feed and its sub-feeds,
 * reached from the app's start, and what their taps open.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFamiliesTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void pagerAndSingleCards() throws Exception {
        startHomeSettled();
        View club = cardTitled("The club");
        // The returned view is unused; the call only finds this text on the club card.
        text(club, "Stadium tour");
        // The card's pager holds two pages.
        assertEquals(2, ((ViewPager) club.findViewById(R.id.card_view_pager_holder)).getAdapter().getCount());
        assertEquals(MixedMediaListActivity.class.getName(), tap(text(club, "All news")).getComponent().getClassName());

        Intent standings = tap(cardTitled("Standings").findViewById(R.id.card_view_header));
        assertEquals(LFPResourcesScheduleActivity.class.getName(), standings.getComponent().getClassName());
        // The header tap passes STAND under the major filter key to the schedule screen.
        assertEquals("STAND", standings.getStringExtra("fixture activity major filter"));

        ViewPager game = cardTitled("Last game").findViewById(R.id.card_view_pager_holder_255);
        // This pager's adapter is filled after the card appears, so the test waits for it to exist
        // and hold three pages.
        waitFor(() -> game.getAdapter() != null && game.getAdapter().getCount() == 3);
    }

    @Test
    public void viewAndPlayerCarousels() throws Exception {
        startHomeSettled();
        Intent club = tap(text(cardTitled("Shortcuts"), "Club"));
        assertEquals(WebActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("http://localhost:8089/web/club.html", club.getStringExtra(WebActivity.EXTRA_URL));

        View leaders = cardTitled("Team leaders");
        TextView mora = text(leaders, "Luis Mora");
        // containsAll checks the position, measurements and stats among the card's texts without
        // depending on their order or on which view holds them.
        assertTrue(texts(leaders).containsAll(List.of("Forward", "1.82 m, 76 kg", "G", "14", "Raul Vidal")));
        Intent player = tap(mora);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("p9", player.getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
        // Only the end of the image URL is checked; the rest is built from the server address.
        assertTrue(player.getStringExtra(TabletPlayerActivity.IMAGE_URL).endsWith("thumbnail_N.jpg"));
        // the player page it opens reads the player's feed
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        // The page fills after its feed answers, so the name is waited for rather than read at
        // once.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("Luis Mora"));
    }

    @Test
    public void favouritePlayersCardBindsEachStoredFavourite() throws Exception {
        // The favourites are stored as one comma and space separated string of player ids;
        // commit() writes them synchronously, before the home starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("favorite_players", 0).edit()
                .putString("favorite_players", "p9, p1").commit();
        startHomeSettled();
        View card = cardTitled("Your players");
        TextView mora = text(card, "Luis Mora");
        // The binding is looked up on the name's parent, the row's root view, so its player data
        // can be checked against the stored id.
        LfpFavoritePlayerBinding binding = DataBindingUtil.getBinding((View) mora.getParent());
        assertEquals("p9", binding.getPlayerData().id);
        assertTrue(texts(card).containsAll(List.of("Raul Vidal", "Goals", "14", "Clean sheets")));
        // A player who is not stored as a favourite must be absent, so the card binds only the
        // stored ids.
        assertFalse(texts(card).contains("Pablo Sanz"));
        Intent player = tap(mora);
        assertEquals(LFPPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("p9", player.getStringExtra(LFPPlayerActivity.EXTRA_PLAYER_ID));
    }

    @Test
    public void draftAndPlayoffsCarousels() throws Exception {
        startHomeSettled();
        View draft = cardTitled("Draft");
        text(draft, "Marco Gil");
        assertTrue(texts(draft).containsAll(List.of("Harbour Academy", "Round 1", "Pick 12", "Ivan Rey")));

        View playoffs = cardTitled("Playoffs");
        text(playoffs, "NOR"); // the chip of game 1's winner, then game 2's number
        assertTrue(texts(playoffs).containsAll(List.of("North FC", "vs", "South United", "2", "88", "81")));
        // Tapping a game in the playoffs card opens the stats tabs for that game's id.
        Intent game = tap(text(playoffs, "Game 1"));
        assertEquals(GameStatsTabActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3001", game.getStringExtra(GameStatsTabActivity.EXTRA_GAME_ID));
    }

    @Test
    public void mediaAndEventsCarousels() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("favorite_players", 0).edit()
                .putString("favorite_players", "p9").commit();
        startHomeSettled();
        // The adapter positions of two other carousel cards are taken first, so the latest card's
        // holder can be rebound to them below.
        int players = list().getChildAdapterPosition(cardTitled("Your players"));
        int stadium = list().getChildAdapterPosition(cardTitled("At the stadium"));
        View latest = cardTitled("Latest");
        TextView derby = text(latest, "Training session ahead of the derby");
        MediaCarouselCardBinding binding = DataBindingUtil.getBinding((View) derby.getParent());
        // The bound item's id matches the feed item 7 that the tap then passes on.
        assertEquals("7", binding.getItem().id);
        Intent media = tap(derby);
        assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("7", ((MediaItem) media.getSerializableExtra(MediaActivity.EXTRA_MEDIA_ITEM)).id);
        MediaActivity screen = Robolectric.buildActivity(MediaActivity.class, media).setup().get(); // its url, a yc: link
        Intent resolver = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaItemResolverActivity.class.getName(), resolver.getComponent().getClassName());
        assertEquals("7", resolver.getStringExtra(MediaItemResolverActivity.EXTRA_MEDIA_ID));
        // The media screen hands the link to the resolver activity and finishes itself.
        assertTrue(screen.isFinishing());
        assertNull(screen.findViewById(R.id.media_player)); // no player is given the link
        // its holder, used by other carousel cards (the events, the favourite players) and then by it again, shows
        // only their own items: no events strip outlives the events card
        RecyclerView.ViewHolder holder = list().getChildViewHolder(latest);
        // The holder's own position is saved so it can be bound back to the latest card at the
        // end.
        int position = holder.getAdapterPosition();
        View strip = latest.findViewById(R.id.recycler_view);
        list().suppressLayout(true); // until it is back, no layout pass meets two holders at one position
        // Bound to the events card, the holder's inner strip becomes visible once the events are
        // shown.
        list().getAdapter().bindViewHolder(holder, stadium);
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        // onViewRecycled runs between binds, as the RecyclerView would call it, so the adapter can
        // drop the previous card's state.
        list().getAdapter().onViewRecycled(holder);
        list().getAdapter().bindViewHolder(holder, players);
        text(latest, "Luis Mora");
        // After it is bound to the favourite players card, the strip left over from the events
        // card must be hidden.
        assertEquals(View.GONE, strip.getVisibility());
        list().getAdapter().onViewRecycled(holder);
        list().getAdapter().bindViewHolder(holder, position);
        // Layout resumes only after the holder is back at its own position.
        list().suppressLayout(false);
        // The holder shows the latest card's headline again, so the rebinding left it as it was.
        text(latest, "Training session ahead of the derby");

        View events = cardTitled("At the stadium");
        TextView training = text(events, "Open training day");
        assertEquals(2, ((RecyclerView) events.findViewById(R.id.recycler_view)).getAdapter().getItemCount()); // the game is left out
        assertTrue(texts(events).contains("Harbour Stadium")); // no sub-venue: the team's ground
        Intent detail = tap(training);
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        EventDetailActivity page = Robolectric.buildActivity(EventDetailActivity.class, detail).setup().get();
        // The event's time is shown as a day and an hour.
        text(page.getWindow().getDecorView(), "Wed 18:00");
        page.findViewById(R.id.event_item_ticket_button).performClick();
        Intent tickets = shadowOf(page).getNextStartedActivity();
        // The ticket button opens the event's ticket page in WebActivity.
        assertEquals("http://localhost:8089/web/training.html", tickets.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void tableAndGridCards() throws Exception {
        startHomeSettled();
        // This card is found by one of its link texts rather than by a title.
        View links = card(v -> texts(v).contains("Club shop"));
        assertEquals(LFPPlantillaActivity.class.getName(), tap(text(links, "Squad")).getComponent().getClassName());

        // The return value is unused; the call only finds a team name on the fixtures card.
        text(cardTitled("Fixtures"), "Valley Athletic");

        View news = cardTitled("News");
        text(news, "Ticket window opens on Monday");
        assertEquals(MixedMediaListActivity.class.getName(), tap(text(news, "More")).getComponent().getClassName());

        ViewGroup grid = cardTitled("Gallery").findViewById(R.id.media_item_grid_view);
        // The grid's first child is a RecyclerView whose adapter fills after its feed answers; the
        // test waits until it holds three items.
        waitFor(() -> ((RecyclerView) grid.getChildAt(0)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void gameCards() throws Exception {
        startHomeSettled();
        // Game cards are found by which of their layouts is present and visible.
        View overview = card(v -> shown(v, R.id.default_linear_layout_parent));
        text(overview, "3 - 1");
        // Tapping a team name opens the stats tabs for game 2001.
        Intent match = tap(text(overview, "Harbour CF"));
        assertEquals(GameStatsTabActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("2001", match.getStringExtra(GameStatsTabActivity.EXTRA_GAME_ID));

        text(card(v -> shown(v, R.id.game_table_recycler_view)), "Results and fixtures");

        RecyclerView top3 = card(v -> shown(v, R.id.top3_media_item_recycler_view)).findViewById(R.id.top3_media_item_recycler_view);
        // The top-three list gets its adapter later, so the wait checks for null before it counts
        // three items.
        waitFor(() -> top3.getAdapter() != null && top3.getAdapter().getItemCount() == 3);
    }

    @Test
    public void menuAndCustomPhotoCards() throws Exception {
        startHomeSettled();
        View menu = card(v -> texts(v).contains("The club's channels"));
        // The target is named as a string rather than through an imported class.
        assertEquals("com.belravel.lfp.onboarding.subscriptioncenter.LFPSubscriptionCenterActivity",
                tap(text(menu, "Settings")).getComponent().getClassName());

        View photo = card(v -> v.findViewById(R.id.custom_photo) != null);
        // A drawable on the photo view shows the custom image was set.
        assertNotNull(((ImageView) photo.findViewById(R.id.custom_photo)).getDrawable());
    }

    /**
     * True only when the card contains the view and it is visible; a missing, invisible or gone
     * view gives false.
     */
    private static boolean shown(View card, int id) {
        View view = card.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
