/*
 * Loads the home draft feed and hands it to the registered listeners. init must come first, or a
 * registration only stores its listener. Each registration starts a fresh load, and when the feed
 * arrives every listener registered at that moment is called on the main thread, so earlier
 * listeners receive the data again.
 */
package com.belravel.nba.mobile.draft.results.data;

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
 * The draft picks of the home draft cards (base_url + LOADING_PATH_HOME_DRAFT). Each registration
 * loads the feed and tells every registered listener on the main thread.
 */
public class DraftDataCache {

    public interface HomeDraftDataListener {
        void onDraftDataReceived(HomeDraftData data);
    }

    private final List<HomeDraftDataListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerForHomeDraftDataCallback(HomeDraftDataListener listener) {
        // A listener is stored once, even if it registers twice, but each call still starts its
        // own load.
        if (!listeners.contains(listener)) listeners.add(listener);
        if (context == null) return;
        final String url = context.getString(R.string.base_url) + context.getString(R.string.LOADING_PATH_HOME_DRAFT);
        new Thread(() -> {
            Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
            // On a failed response nobody is called, and listeners keep waiting for a later
            // registration.
            if (!conn.successfulResponse()) return;
            final HomeDraftData data = new HomeDraftData(NodeFactory.nodeFromBytes(conn.data));
            List<HomeDraftDataListener> copy;
            synchronized (DraftDataCache.this) {
                // A copy is taken under the lock, so listeners can register or unregister while
                // callbacks are being posted.
                copy = new ArrayList<>(listeners);
            }
            for (HomeDraftDataListener l : copy) main.post(() -> l.onDraftDataReceived(data));
        }, "home-draft").start();
    }

    public synchronized void unregisterForHomeDraftDataCallback(HomeDraftDataListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }
}
