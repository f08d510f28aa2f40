package com.belravel.nba.mobile.home.cards;

import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.list;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.startHome;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.tap;
import static com.belravel.nba.mobile.home.cards.HomeCardsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.LocalServer;

/**
 * The home page loads the cards list (cards_url + /Card/Index) on the app's start and on
 * refresh, with the segmentation token header, and places the home feed's inline ads among the
 * cards: the first at StartingIndex, then before every Frequency-th card, taking the ads in turn;
 * in preview mode it asks for the preview cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsListTest {

    private static final int INLINE_AD = 1234;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    private static boolean homeFeedWithoutAds;

    /**
     * The stand-in's files, up before the Application starts, with the cards requests' token
     * headers noted and, when asked, the home feed's ads left out.
     */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
        LocalServer.handle("/cards/", (exchange, body) -> {
            requests.add(exchange.getRequestURI().toString());
            tokens.add(exchange.getRequestHeaders().getFirst("X-BelraVel-Segmentation-Token"));
            return LocalServer.file(exchange.getRequestURI().getPath(), null);
        });
        LocalServer.handle("/home/home.xml", (exchange, body) -> {
            String home = new String(Files.readAllBytes(Paths.get("stubs/server/data/home/home.xml")), StandardCharsets.UTF_8);
            return LocalServer.Reply.xml(200, homeFeedWithoutAds ? home.replaceAll("<Ad [^>]*/>", "") : home);
        });
    }

    @Test
    public void cardsLoadOnStartAndRefreshWithTheTokenAndTheInlineAds() throws Exception {
        homeFeedWithoutAds = false;
        NBAHomeActivity home = startHome();
        RecyclerView.Adapter<?> cards = list().getAdapter();
        waitFor(() -> cards.getItemCount() == 23);
        // 19 cards, ads before cards 1, 6, 12 and 18
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < cards.getItemCount(); i++) {
            if (cards.getItemViewType(i) == INLINE_AD) ads.add(i);
        }
        assertEquals(List.of(1, 7, 14, 21), ads);
        // the first ad opens its web link, the second (a yc: link) goes through the link resolver
        Intent shop = tap(HomeCardsTestSupport.card(v -> list().getChildAdapterPosition(v) == 1));
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://localhost:8089/web/shop.html", shop.getStringExtra(WebActivity.EXTRA_URL));
        Intent tour = tap(HomeCardsTestSupport.card(v -> list().getChildAdapterPosition(v) == 7));
        assertEquals("http://localhost:8089/web/tour.html", tour.getStringExtra(WebActivity.EXTRA_URL));

        // refresh, once the start-up has the sign-on settings and the device's id: the cards load
        // again, with this device's segmentation token
        waitFor(() -> BelravelAccountManager.isSSOFeature("SUBSCRIBERS") && AnalyticsManager.advertisingId != null);
        int loads = tokens.size();
        ((NBAHomeFragment) home.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT")).manuallyRefresh();
        waitFor(() -> tokens.size() > loads && cards.getItemCount() == 23);
        String token = tokens.get(tokens.size() - 1);
        assertTrue(token, token.startsWith("seg-guest-"));
        assertEquals(BelravelAccountManager.getSegmentationToken().getToken(), token);
    }

    @Test
    public void previewModeAsksForThePreviewCards() throws Exception {
        homeFeedWithoutAds = false;
        HiddenSettingsActivity.isInPreviewMode = true;
        try {
            startHome();
            waitFor(() -> list().getAdapter().getItemCount() == 1);
            String request = requests.get(requests.size() - 1);
            assertTrue(request, request.startsWith("/cards/Card/Index/preview?") && request.contains("preview=true"));
            HomeCardsTestSupport.text(HomeCardsTestSupport.cardTitled("Coming soon"), "New kit in the club shop");
        } finally {
            HiddenSettingsActivity.isInPreviewMode = false;
        }
    }

    @Test
    public void anEmptyAdListLeavesTheCardsAlone() throws Exception {
        homeFeedWithoutAds = true;
        startHome();
        RecyclerView.Adapter<?> cards = list().getAdapter();
        waitFor(() -> cards.getItemCount() == 19);
        for (int i = 0; i < cards.getItemCount(); i++) {
            assertTrue(cards.getItemViewType(i) != INLINE_AD);
        }
    }
}
