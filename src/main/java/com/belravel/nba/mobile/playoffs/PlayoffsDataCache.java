/*
 * Loads the home playoffs feed and hands the parsed series to listeners. init must be called first
 * to store the application context. Until then a registration only records the listener and starts
 * no load. Each later registration starts one background fetch. When that fetch succeeds, the
 * result is posted to the main thread for every listener registered at that moment, not only the
 * new one. Listener changes and the delivery snapshot share the object's lock.
 */
package com.belravel.nba.mobile.playoffs;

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
 * The playoff series of the home playoffs cards (base_url + LOADING_PATH_HOME_PLAYOFFS). Each registration
 * loads the feed and tells every registered listener on the main thread.
 */
public class PlayoffsDataCache {

    public interface PlayoffsDataListener {
        void onPlayoffsDataReceived(PlayoffsData data);
    }

    private final List<PlayoffsDataListener> listeners = new ArrayList<>();
    /**
     * Listeners are called through this handler, so they run on the main thread and may touch
     * views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so a stored Activity does not
        // outlive its screen.
        this.context = context.getApplicationContext();
    }

    public synchronized void registerForPlayoffsDataCallback(PlayoffsDataListener listener) {
        // Registering the same listener twice keeps a single entry, so it is not called twice per
        // load.
        if (!listeners.contains(listener)) listeners.add(listener);
        // Without init there is no context to build the URL, so nothing is fetched. The listener
        // still waits for a later registration's load.
        if (context == null) return;
        final String url = context.getString(R.string.base_url) + context.getString(R.string.LOADING_PATH_HOME_PLAYOFFS);
        new Thread(() -> {
            Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            // On a failed response nothing is parsed or delivered, and listeners simply hear
            // nothing.
            if (!conn.successfulResponse()) return;
            final PlayoffsData data = new PlayoffsData(NodeFactory.nodeFromBytes(conn.data));
            List<PlayoffsDataListener> copy;
            synchronized (PlayoffsDataCache.this) {
                // The list is copied under the lock so a register or unregister call during
                // delivery cannot change the list while it is being walked.
                copy = new ArrayList<>(listeners);
            }
            for (PlayoffsDataListener l : copy) main.post(() -> l.onPlayoffsDataReceived(data));
        }, "home-playoffs").start();
    }

    public synchronized void unregisterForPlayoffsDataCallback(PlayoffsDataListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }
}
