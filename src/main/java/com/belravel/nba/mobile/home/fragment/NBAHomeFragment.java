/*
 * Runs the home page. Before any load, onAttach initializes the shared Config caches. The home
 * feed is loaded as a raw Node with geo parameters and turned into HomeData, which is handed to an
 * NBAHomeActivity host. The cards child fragment is then added or reloaded. Next the fragment
 * either hides the headline or makes the first headline game the focused one. It registers itself,
 * and the activity if it listens, for every headline game's stats. onGameStatsLoaded stores each
 * result and redraws the headline only for the focused game, then reports the app bar's scroll
 * range to the host. onDestroyView removes the listeners added in onCreateView and
 * onDataAvailable.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.application.NBAMobileApplication;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.WatchListenClickHandler;
import com.belravel.nba.mobile.home.data.HeadlineGame;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.squareup.picasso.Picasso;

import com.google.android.material.appbar.AppBarLayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

/**
 * The home page: the home feed (base_url + LOADING_PATH_HOME, see HomeData) gives the headline
 * games; each game's box score comes from Config.gameStatsCache and is drawn in the headline by
 * the app's customBoxScore view (or, when the app gives none, home_headline_boxscore), with the
 * home cards (CardsListFragment) below it. The hosting NBAHomeActivity gets the home data, the headline's
 * collapse height, the scroll offsets (scorebar swap), the focused game and the stats loads.
 */
public class NBAHomeFragment extends RxLoadingFragment<Node> implements GameStatsCache.GameStatsListener, WatchListenClickHandler {

    /** Builds the headline view of a game; set by the app at start-up. */
    public interface CustomizeHeadlineBoxScoreView {
        /**
         * The container is given for inflating; the fragment adds the returned view itself. A null
         * return leaves the headline empty.
         */
        View getView(ViewGroup container, BoxScoreData theBoxScore, HomeData homeData, WatchListenClickHandler mMediaClickHandler);
    }

    /** Told which headline game the user is looking at. */
    public interface HeadlineGameChangedListener {
        /**
         * Called only when the first headline game differs from the one focused before.
         */
        void onHeadlineGameFocusedChanged(String gameId);
    }

    /**
     * Static, so it is shared by every instance; while it is null, defaultHeadline draws the box
     * score.
     */
    public static CustomizeHeadlineBoxScoreView customBoxScore;

    /**
     * showCards looks the cards child up by this tag, so a refresh reloads the existing fragment
     * instead of adding a second one.
     */
    static final String CARDS_TAG = "HOME_CARDS";

    /** The stats of the headline games loaded so far, by game id. */
    public final HashMap<String, GameStatsCardData> gameDataMap = new HashMap<>();

    /**
     * Null until the first home feed arrives; until then onGameStatsLoaded only records stats and
     * draws nothing.
     */
    private HomeData homeData;
    private AppBarLayout appBarLayout;
    private ViewGroup headlineContainer;
    /**
     * The first headline game of the latest home data; stats for any other id are stored in
     * gameDataMap but never drawn.
     */
    private String focusedGameId;

    public static NBAHomeFragment newInstance() {
        return new NBAHomeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Done on attach, so the caches are ready before the first load or stats callback can
        // reach them.
        Config.gameStatsCache.init(context);
        Config.draftDataCache.init(context);
        Config.playoffsDataCache.init(context);
        Config.teamDataCache.init(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nbahome, container, false);
        appBarLayout = root.findViewById(R.id.home_app_bar_layout);
        headlineContainer = root.findViewById(R.id.home_headline_container);
        // The host becomes an app bar offset listener only if it implements the interface;
        // onDestroyView removes it under the same check.
        if (getActivity() instanceof AppBarLayout.OnOffsetChangedListener) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) getActivity());
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Both listeners are removed so that the cache stops calling into a view that no longer
        // exists.
        Config.gameStatsCache.unregisterGameStatsListener(this);
        if (getActivity() instanceof GameStatsCache.GameStatsListener) {
            Config.gameStatsCache.unregisterGameStatsListener((GameStatsCache.GameStatsListener) getActivity());
        }
        if (getActivity() instanceof AppBarLayout.OnOffsetChangedListener) {
            appBarLayout.removeOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) getActivity());
        }
        super.onDestroyView();
    }

    @Override
    protected rx.Observable<String> getLoadingPathObservable() {
        return rx.Observable.just(getString(R.string.LOADING_PATH_HOME));
    }

    @Override
    protected rx.Observable<Boolean> getShouldAddGeoParametersObservable() {
        // Geo parameters are requested for every home load.
        return rx.Observable.just(true);
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    /** Reloads the home feed and the headline games' stats (refresh button, venue changes). */
    public void manuallyRefresh() {
        // Ignored while there is no view, since onDataAvailable writes into headlineContainer.
        if (getView() != null) {
            loadData();
        }
    }

    @Override
    protected void onDataAvailable(Node node) {
        homeData = new HomeData(node);
        // The venue flag is read again at each load, so it follows the user between refreshes.
        homeData.isInVenue = GeoFencedVenueActivity.userIsInVenue();

        // Only an NBAHomeActivity host receives the home data, and DMA scheduling runs only when
        // the feed has a DMA node.
        NBAHomeActivity host = getActivity() instanceof NBAHomeActivity ? (NBAHomeActivity) getActivity() : null;
        if (host != null) {
            host.setHomeData(homeData);
            if (homeData.dmaNode != null) {
                host.callDMAScheduler(homeData);
            }
        }
        // Cards are shown before the headline is decided, so they appear even when the headline is
        // hidden or empty.
        showCards();

        // The headline is hidden only when the application is an NBAMobileApplication and it says
        // so for the feed's app version.
        boolean hide = getActivity() != null && getActivity().getApplication() instanceof NBAMobileApplication
                && ((NBAMobileApplication) getActivity().getApplication()).hideHeadlineArea(homeData.appVersion);
        List<HeadlineGame> games = homeData.getHeadlineGames();
        // When the headline is hidden or has no games, it is cleared and no stats are registered.
        // GONE collapses its space; INVISIBLE keeps it. focusedGameId keeps its old value.
        if (hide || games.isEmpty()) {
            headlineContainer.removeAllViews();
            boolean gone = getActivity().getApplication() instanceof NBAMobileApplication
                    && ((NBAMobileApplication) getActivity().getApplication()).makeHeadlineParentGoneWhenNeeded();
            headlineContainer.setVisibility(gone ? View.GONE : View.INVISIBLE);
            return;
        }
        headlineContainer.setVisibility(View.VISIBLE);

        // the first headline game is the one shown and focused
        String gameId = games.get(0).id;
        // The listener hears only a change of game; a refresh whose first game is the same makes
        // no call.
        if (!gameId.equals(focusedGameId)) {
            focusedGameId = gameId;
            if (getActivity() instanceof HeadlineGameChangedListener) {
                ((HeadlineGameChangedListener) getActivity()).onHeadlineGameFocusedChanged(gameId);
            }
        }
        // Every headline game is registered, not just the focused one, so gameDataMap fills for
        // all of them even though only the focused game is drawn.
        for (HeadlineGame game : games) {
            Config.gameStatsCache.registerForGameStatsCallback(game.id, this);
            if (getActivity() instanceof GameStatsCache.GameStatsListener) {
                Config.gameStatsCache.registerForGameStatsCallback(game.id, (GameStatsCache.GameStatsListener) getActivity());
            }
        }
    }

    /**
     * The home cards below the headline (cards_url + "/Card/Index"): added with the first home
     * data, reloaded with each later one (refresh).
     */
    private void showCards() {
        CardsListFragment cards = (CardsListFragment) getChildFragmentManager().findFragmentByTag(CARDS_TAG);
        if (cards == null) {
            // Built only on the first load, with that load's gameday and in-venue flags; later
            // loads just call loadData, so the flags are not passed again. commitAllowingStateLoss
            // lets the add go through even after the state has been saved, where commit would
            // throw.
            cards = CardsListFragment.newInstance(null, getString(R.string.analytics_res_major_home),
                    getString(R.string.analytics_res_major_home), homeData.isGameday, homeData.isInVenue, true);
            getChildFragmentManager().beginTransaction().add(R.id.home_cards_container, cards, CARDS_TAG).commitAllowingStateLoss();
        } else if (cards.getView() != null) {
            cards.loadData();
        }
    }

    /** The headline's own box score view: both teams, the score (or kick-off time) and the game state. */
    private View defaultHeadline(BoxScoreData box) {
        // The container is passed for layout params only; onGameStatsLoaded adds the view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_headline_boxscore, headlineContainer, false);
        ((TextView) view.findViewById(R.id.home_headline_home_name)).setText(box.homeTeam.name);
        ((TextView) view.findViewById(R.id.home_headline_away_name)).setText(box.awayTeam.name);
        ((TextView) view.findViewById(R.id.home_headline_score)).setText(box.box_state == BoxScoreData.BoxState.PREVIEW
                ? box.time_formatted : box.homeTeam.score + " - " + box.awayTeam.score);
        ((TextView) view.findViewById(R.id.home_headline_state)).setText(box.box_state == BoxScoreData.BoxState.PREVIEW
                ? box.date_formatted : box.game_state);
        // Both logos use the dark-background variant, with the default team icon as placeholder
        // while they load.
        LogoFactory.BackgroundType bt = LogoFactory.BackgroundType.DARK;
        Picasso.get().load(LogoFactory.logoUrl(box.homeTeam.logoId, bt)).placeholder(R.drawable.icon_teamlogo_default)
                .into((ImageView) view.findViewById(R.id.home_headline_home_logo));
        Picasso.get().load(LogoFactory.logoUrl(box.awayTeam.logoId, bt)).placeholder(R.drawable.icon_teamlogo_default)
                .into((ImageView) view.findViewById(R.id.home_headline_away_logo));
        return view;
    }

    @Override
    public void onGameStatsLoaded(String id, GameStatsCardData data) {
        // Stored before any check, so stats that arrive before the home data or for an unfocused
        // game are still kept.
        gameDataMap.put(id, data);
        // Drawing is skipped when the fragment is detached, has no view, has no home data yet, or
        // the id is not the focused game.
        if (!isAdded() || getView() == null || homeData == null || !id.equals(focusedGameId)) {
            return;
        }
        // Cleared first, so a missing box score or a null custom view leaves the headline empty
        // rather than stale.
        headlineContainer.removeAllViews();
        if (data.boxScoreData != null) {
            View headline = customBoxScore != null
                    ? customBoxScore.getView(headlineContainer, data.boxScoreData, homeData, this)
                    : defaultHeadline(data.boxScoreData);
            if (headline != null) {
                headlineContainer.addView(headline);
            }
        }
        // Posted so that the scroll range is read after the new headline has been laid out; read
        // at once, it would give the old height.
        headlineContainer.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the fragment may have lost its activity or view by the
                // time the post runs.
                if (getActivity() instanceof NBAHomeActivity && appBarLayout != null) {
                    ((NBAHomeActivity) getActivity()).setHeadlineHeight(appBarLayout.getTotalScrollRange());
                }
            }
        });
    }
}
