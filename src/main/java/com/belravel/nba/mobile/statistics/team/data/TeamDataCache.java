/*
 * Fetches the home standings feed on a new background thread each time a listener registers,
 * parses it into TeamData, and posts that result to each listener registered at that moment on the
 * main thread. init must run first: until a context is set, registering only records the listener.
 * The instance lock guards the listener list for register, unregister, clear and the loader
 * thread's copy.
 */
package com.belravel.nba.mobile.statistics.team.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.alc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The league table of the home standings cards (base_url + LOADING_PATH_HOME_STANDINGS). Each registration
 * loads the feed and tells every registered listener on the main thread.
 */
public class TeamDataCache {

    public interface TeamDataListener {
        void onTeamDataReceived(TeamData data);
    }

    private final List<TeamDataListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerForTeamDataCallback(TeamDataListener listener) {
        // A listener that is already registered is not added twice, but registering it again still
        // starts a fresh load.
        if (!listeners.contains(listener)) listeners.add(listener);
        if (context == null) return;
        final String url = context.getString(R.string.base_url) + context.getString(R.string.LOADING_PATH_HOME_STANDINGS);
        new Thread(() -> {
            Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            // A failed response ends the thread, and no listener is told.
            if (!conn.successfulResponse()) return;
            final TeamData data = new TeamData(NodeFactory.nodeFromBytes(conn.data));
            List<TeamDataListener> copy;
            synchronized (TeamDataCache.this) {
                // The loop runs over a copy taken under the lock, so listeners can register or
                // unregister while the posts go out.
                copy = new ArrayList<>(listeners);
            }
            for (TeamDataListener l : copy) main.post(() -> l.onTeamDataReceived(data));
        }, "home-standings").start();
    }

    public synchronized void unregisterForTeamDataCallback(TeamDataListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }
}
