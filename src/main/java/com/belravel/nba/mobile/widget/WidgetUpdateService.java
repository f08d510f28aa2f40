package com.belravel.nba.mobile.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Runs while a game is live and auto-updating is on: every REFRESH_PERIOD_MS it broadcasts the
 * widget's ACTION_UPDATE, so the widget reloads its feed. Stopped by the widget when the game
 * ends or auto-updating is switched off.
 */
public class WidgetUpdateService extends Service {

    static final long REFRESH_PERIOD_MS = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(WidgetUpdateService.this, NBAAppWidget.class).setAction(NBAAppWidget.ACTION_UPDATE));
            handler.postDelayed(this, REFRESH_PERIOD_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // one refresh cycle however often the widget asks for it
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_PERIOD_MS);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
