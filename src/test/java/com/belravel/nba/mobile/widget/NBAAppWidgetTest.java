package com.belravel.nba.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import stubs.server.LocalServer;

/** The home-screen widget in its game, preview, final and media states, and its live auto-update. */
@RunWith(RobolectricTestRunner.class)
public class NBAAppWidgetTest {

    /** The state letter the widget feed answers with (the feed file is a live game, "G"). */
    private static final AtomicReference<String> state = new AtomicReference<>("G");

    /** Waits for the widget to show what the test expects (updates apply in the order asked). */
    private static View awaitView(ShadowAppWidgetManager widgets, int id, Predicate<View> shown) throws InterruptedException {
        for (int i = 0; i < 400 && !shown.test(widgets.getViewFor(id)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("widget not updated", shown.test(widgets.getViewFor(id)));
        return widgets.getViewFor(id);
    }

    /** Whether the service was started (or stopped, when stop) since the last look, skipping other services. */
    private static boolean serviceCall(Application app, boolean stop) {
        for (Intent i; (i = stop ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && WidgetUpdateService.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static boolean drawn(View root, int id) {
        ImageView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE && view.getDrawable() != null;
    }

    @Test
    public void widgetShowsEachGameStateAndRefreshesDuringLiveGames() throws Exception {
        LocalServer.start();
        HttpServer server = (HttpServer) System.getProperties().get("stubs.server.LocalServer");
        try {
            server.createContext("/widget/", exchange -> {
                byte[] feed = new String(Files.readAllBytes(Paths.get("stubs/server/data/widget/widget.xml")), StandardCharsets.UTF_8)
                        .replace("<State>G</State>", "<State>" + state.get() + "</State>").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, feed.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(feed);
                }
            });
        } catch (IllegalArgumentException alreadyThere) {
            // added by an earlier run in this JVM
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);

        // live game: scores and period/clock, both logos, the refresh service and the next update alarm
        state.set("G");
        int id = widgets.createWidget(NBAAppWidget.class, R.layout.widget_game);
        View game = awaitView(widgets, id, v -> drawn(v, R.id.widget_game_away_score));
        assertTrue(drawn(game, R.id.widget_game_time) && drawn(game, R.id.widget_game_matchup));
        assertTrue(drawn(game, R.id.widget_game_away_logo) && drawn(game, R.id.widget_game_home_logo));
        assertEquals(View.GONE, game.findViewById(R.id.widget_game_date).getVisibility());
        assertTrue(serviceCall(app, false));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.operation != null
                && NBAAppWidget.ACTION_UPDATE.equals(shadowOf(a.operation).getSavedIntent().getAction())));
        game.findViewById(R.id.widget_root).performClick();
        assertEquals(NBAHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the service asks the widget for a refresh every period while it runs
        Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WidgetUpdateService.REFRESH_PERIOD_MS));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> NBAAppWidget.ACTION_UPDATE.equals(i.getAction())));

        // switching auto-update off saves the choice and stops the service
        NBAAppWidget provider = (NBAAppWidget) widgets.getAppWidgetProviderFor(id);
        provider.onReceive(app, new Intent(NBAAppWidget.ACTION_AUTOUPDATE_SET));
        assertTrue(serviceCall(app, true));
        assertFalse(app.getSharedPreferences("belravel nhl app widget preferences file name", Context.MODE_PRIVATE)
                .getBoolean("belravel nhl app widget preference autoupdate enabled", true));
        provider.onReceive(app, new Intent(NBAAppWidget.ACTION_AUTOUPDATE_SET));
        assertTrue(serviceCall(app, false));

        // before the game: records with the date and kick-off time
        state.set("P");
        provider.onReceive(app, new Intent(NBAAppWidget.ACTION_UPDATE));
        View preview = awaitView(widgets, id, v -> drawn(v, R.id.widget_game_date));
        assertTrue(drawn(preview, R.id.widget_game_time) && drawn(preview, R.id.widget_game_home_score));
        // full time: the score and summary line, no date, and no live refresh
        while (shadowOf(app).getNextStoppedService() != null) ; // the earlier stops
        state.set("F");
        provider.onReceive(app, new Intent(NBAAppWidget.ACTION_UPDATE));
        View finished = awaitView(widgets, id, v -> v.findViewById(R.id.widget_game_date).getVisibility() == View.GONE);
        assertTrue(drawn(finished, R.id.widget_game_time) && drawn(finished, R.id.widget_game_away_score));
        assertTrue(serviceCall(app, true));

        // off season: the media layout with the first headline, its description and team logo
        state.set("O");
        provider.onReceive(app, new Intent(NBAAppWidget.ACTION_UPDATE));
        View media = awaitView(widgets, id, v -> v.findViewById(R.id.widget_media_headline) != null);
        assertTrue(drawn(media, R.id.widget_media_headline) && drawn(media, R.id.widget_media_description) && drawn(media, R.id.widget_media_logo));
    }
}
