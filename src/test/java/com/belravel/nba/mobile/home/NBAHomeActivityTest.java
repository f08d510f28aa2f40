package com.belravel.nba.mobile.home;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import android.widget.TextView;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.LocalServer;

/**
 * The launcher's home page loads the home feed and shows its headline game's box score from the
 * stand-in; the feed's DMA rights service decides the nfldma request parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class NBAHomeActivityTest {

    @After
    public void dropTheDmaParameter() {
        ConnectionFactory.DEFAULT_PARAMETERS.remove("nfldma");
    }

    @Test
    public void homeShowsTheHeadlineGameOfTheHomeFeed() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class, launch).setup().get();

        NBAHomeFragment fragment = (NBAHomeFragment) home.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        GameStatsCardData game = null;
        ViewGroup bar = home.findViewById(R.id.yinz_bottom_tab_bar);
        for (int i = 0; i < 50 && (game == null || home.findViewById(R.id.lfp_headline_center) == null || bar.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            game = fragment.gameDataMap.get("1001");
        }
        // home/home.xml names game 1001 as its headline; its box score comes from matchcenter/boxscore/1001
        assertNotNull(game);
        assertEquals("North FC", game.boxScoreData.homeTeam.name);
        assertEquals("South United", game.boxScoreData.awayTeam.name);
        // and the app's own headline cell (LaLigaApplication's customBoxScore, LOCAL template) shows it
        assertEquals("2 - 1", ((TextView) home.findViewById(R.id.lfp_headline_center)).getText().toString());
        assertEquals("North FC", ((TextView) home.findViewById(R.id.lfp_headline_home_name)).getText().toString());
        // the start-up checks pass quietly: the version feed asks no update, the device is not rooted
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(home.isFinishing());
        // its creation started the tracking SDKs (LaLigaApplication's screen hook)
        assertTrue(AppCenterTrackingManager.isIsInitialized() && FirebaseTrackingManager.isIsInitialized());
        // the bottom tabs come from the menu feed (the iOS-only item dropped): four, then More; a tab opens its link
        assertEquals(Arrays.asList("Inicio", "Noticias", "Partidos", "Club", "Más"), texts(bar));
        shadowOf(home).clearNextStartedActivities(); // screens started before the tap (a first start's onboarding)
        bar.getChildAt(1).performClick();
        assertEquals("http://localhost:8089/news/index.html", shadowOf(home).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void dmaRightsOfTheHeadlineGameGoIntoTheRequests() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConnectionFactory.DEFAULT_PARAMETERS.remove("nfldma");
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();

        for (int i = 0; i < 60 && !ConnectionFactory.DEFAULT_PARAMETERS.containsKey("nfldma"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // home/dma.json: game 1001 has a NO_AUTH right for phones (after a BLACKOUT one)
        assertEquals("yes", ConnectionFactory.DEFAULT_PARAMETERS.get("nfldma"));
        assertEquals("yes", home.getSharedPreferences(NBAHomeActivity.PREFERENCES_DMA_FILE_NAME, 0)
                .getString(NBAHomeActivity.PREFERENCES_DMA_ENABLED, ""));
    }

    @Test
    public void venueCheckDoesNotKeepAnOldFixAsFresh() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final boolean[] inVenue = new boolean[1];

        // the device's last fix, taken at the venue two hours ago
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(40.4, -3.7, System.currentTimeMillis() - 2 * 3600_000L));
        home.venueCheck(false, (allowed, changed) -> inVenue[0] = allowed, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inVenue[0]);

        // then the device has a new fix far away, and the check takes it: the stored fix was two hours old
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(41.4, 2.2, System.currentTimeMillis()));
        home.venueCheck(false, (allowed, changed) -> inVenue[0] = allowed, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(inVenue[0]);
    }

    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }
}
