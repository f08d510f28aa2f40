/*
 * Loads game stats and team leaders for the home cards and sends them to listeners keyed by game
 * id or by leaders path. init must run before anything can load. Registering adds the listener and
 * then either delivers cached fresh stats or starts a background load. When the load finishes, the
 * result goes to every listener then registered for that key. Leaders are reloaded on every
 * registration, while box scores are reused while fresh. All maps are guarded by this object's
 * lock.
 */
package com.belravel.nba.mobile.gamestats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.gamestats.leaders.TeamLeadersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and keeps the stats the home cards show: a game's box score (base_url +
 * LOADING_PATH_GAMESTATS_BOXSCORE + game id) and team leaders (base_url + the card's path + its id).
 * Listeners stay registered until unregistered and are called on the main thread each time their
 * game's stats load; stats younger than MAX_AGE_MS are handed over from the cache.
 */
public class GameStatsCache {

    public interface GameStatsListener {
        void onGameStatsLoaded(String id, GameStatsCardData data);
    }

    public interface TeamLeadersListener {
        void onTeamLeadersLoaded(String path, TeamLeadersData data);
    }

    /**
     * Stats loaded at t=0 are reused for a registration at t=20 s; one at t=31 s triggers a fresh
     * load.
     */
    public static final long MAX_AGE_MS = 30_000;

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Listener lists stay in the map after they empty, so a later load for the same key finds an
     * empty list.
     */
    private final Map<String, List<GameStatsListener>> gameStatsListeners = new HashMap<>();
    private final Map<String, List<TeamLeadersListener>> teamLeadersListeners = new HashMap<>();
    private final Map<String, GameStatsCardData> gameStats = new HashMap<>();
    /**
     * Holds a timestamp for each game id in gameStats; both are written together under the lock,
     * so a cached entry always has its time.
     */
    private final Map<String, Long> loadedAt = new HashMap<>();

    /** Gives the cache the context it reads base_url and the paths from; the application calls it at start. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerForGameStatsCallback(final String id, GameStatsListener listener) {
        add(gameStatsListeners, id, listener);
        GameStatsCardData cached = gameStats.get(id);
        // A fresh cached entry is delivered only to the new listener, and no load starts.
        if (cached != null && System.currentTimeMillis() - loadedAt.get(id) < MAX_AGE_MS) {
            deliver(listener, id, cached);
            return;
        }
        // The listener stays registered and will still be called if another registration for this
        // id loads later.
        if (context == null) {
            DLog.v("GameStatsCache", "not initialised; can't load stats for " + id);
            return;
        }
        final String url = context.getString(R.string.base_url) + context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE) + id;
        new Thread(() -> {
            Node feed = load(url);
            if (feed == null) return;
            GameStatsCardData data = cardDataFor(id, feed);
            List<GameStatsListener> listeners;
            synchronized (GameStatsCache.this) {
                gameStats.put(id, data);
                loadedAt.put(id, System.currentTimeMillis());
                // Results are stored before listeners are copied, so a registration right after
                // this one sees the cache; the copy lets callbacks run outside the lock.
                listeners = new ArrayList<>(gameStatsListeners.containsKey(id) ? gameStatsListeners.get(id) : new ArrayList<>());
            }
            for (GameStatsListener l : listeners) deliver(l, id, data);
        }, "game-stats-" + id).start();
    }

    public synchronized void registerForTeamLeadersCallback(String id, String cardPath, TeamLeadersListener listener) {
        // the leaders of a card are base_url + its path + its id, and reported under path + id
        final String path = cardPath + id;
        add(teamLeadersListeners, path, listener);
        if (context == null) {
            DLog.v("GameStatsCache", "not initialised; can't load leaders for " + id);
            return;
        }
        // Unlike box scores, leaders are not cached, so each registration fetches them again.
        final String url = context.getString(R.string.base_url) + path;
        new Thread(() -> {
            Node feed = load(url);
            if (feed == null) return;
            final TeamLeadersData data = new TeamLeadersData(feed);
            List<TeamLeadersListener> listeners;
            synchronized (GameStatsCache.this) {
                listeners = new ArrayList<>(teamLeadersListeners.containsKey(path) ? teamLeadersListeners.get(path) : new ArrayList<>());
            }
            // Listeners receive the same path string they were keyed under, so one listener can
            // tell several cards apart.
            for (final TeamLeadersListener l : listeners) main.post(() -> l.onTeamLeadersLoaded(path, data));
        }, "team-leaders").start();
    }

    public synchronized void unregisterGameStatsListener(GameStatsListener listener) {
        // The listener is removed under every key, so a listener used for several games needs only
        // one call.
        for (List<GameStatsListener> list : gameStatsListeners.values()) list.remove(listener);
    }

    public synchronized void unregisterTeamLeadersListener(TeamLeadersListener listener) {
        for (List<TeamLeadersListener> list : teamLeadersListeners.values()) list.remove(listener);
    }

    /**
     * Stored stats are kept, so a listener that registers afterwards can still get fresh cached
     * data.
     */
    public synchronized void clearListeners() {
        gameStatsListeners.clear();
        teamLeadersListeners.clear();
    }

    /** The card data for the game's sport (the box score's Sport). */
    private static GameStatsCardData cardDataFor(String id, Node feed) {
        BoxScoreData box = new BoxScoreData(feed, id);
        // The sport text is matched ignoring case, so "Basketball" and "BASKETBALL" both get
        // basketball cards; any other sport, or none, gets the general card.
        if ("basketball".equalsIgnoreCase(box.sport)) return new BasketballStatsCardData(id, box, feed);
        if ("football".equalsIgnoreCase(box.sport)) return new FootballStatsCardData(id, box);
        return new GameStatsCardData(id, box);
    }

    private static Node load(String url) {
        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
        // A failed load only logs the URL and code; listeners get no call and keep waiting.
        if (!conn.successfulResponse()) {
            DLog.v("GameStatsCache", "loading " + url + " failed: " + conn.code);
            return null;
        }
        return NodeFactory.nodeFromBytes(conn.data);
    }

    private void deliver(final GameStatsListener listener, final String id, final GameStatsCardData data) {
        main.post(() -> listener.onGameStatsLoaded(id, data));
    }

    private static <L> void add(Map<String, List<L>> map, String key, L listener) {
        List<L> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        // Registering the same listener twice for one key still gives it a single callback per
        // load.
        if (!list.contains(listener)) list.add(listener);
    }
}
