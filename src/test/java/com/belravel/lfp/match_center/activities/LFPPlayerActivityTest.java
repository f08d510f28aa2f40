/*
 * Opens LFPPlayerActivity for a player id and checks its tabs, its texts and the favourite star in
 * the title bar. open sets up Picasso's provider, builds the activity with the id extra and waits
 * until the short-name view holds text. Before opening the player, the first test prepares the
 * account side: it starts the stubs, lets the app's own start-up calls finish, resets the sign-on
 * stub, signs out, gets a device token and seeds the device profile with one favourite. The star's
 * adds and removals can then be checked against that profile. The second test opens another club's
 * player and expects no star.
 */
package com.belravel.lfp.match_center.activities;

import static com.belravel.lfp.match_center.MatchCentreTestSupport.texts;
import static com.belravel.lfp.match_center.MatchCentreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;
import stubs.server.SignOnServer;

/** A player's page from the server, its bio and stats tabs, and the favourite star. */
@RunWith(RobolectricTestRunner.class)
public class LFPPlayerActivityTest {

    /**
     * The null check lets the wait start before the details view exists, and the length check
     * keeps it going until the player's data has filled the view.
     */
    private LFPPlayerActivity open(String playerId) throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LFPPlayerActivity.class)
                .putExtra(LFPPlayerActivity.EXTRA_PLAYER_ID, playerId);
        LFPPlayerActivity activity = Robolectric.buildActivity(LFPPlayerActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.lfp_player_details_shortname) != null
                && ((android.widget.TextView) activity.findViewById(R.id.lfp_player_details_shortname)).length() > 0);
        return activity;
    }

    @Test
    public void clubPlayerShowsBioAndStatsAndBecomesFavourite() throws Exception {
        // the account start-up of the app: the account manager and a device token
        DeviceHttp.install();
        LocalServer.start();
        // the app's own start-up calls (they wait on the advertising id) answer first
        waitFor(() -> AnalyticsManager.advertisingId != null);
        // A fixed half-second sleep gives the start-up requests real time on their own threads,
        // and the following idle runs any callbacks they posted, before the sign-on stub is reset.
        Thread.sleep(500);
        waitFor(() -> true);
        SignOnServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // Grants the network permissions to the application before the account manager is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The account flag is switched on before initialization, and logoutSync then leaves the
        // test signed out.
        BelravelAccountManager.YC_ACCOUNT_ENABLED = true;
        BelravelAccountManager.initializeBelraVelAccount(context);
        BelravelAccountManager.logoutSync(context);
        // Waits until the account manager reports the SUBSCRIBERS feature, before the device token
        // is requested.
        waitFor(() -> BelravelAccountManager.isSSOFeature("SUBSCRIBERS"));
        AnalyticsManager.advertisingId = "ad-player-1"; // the device's advertising id
        GDPRManager.ycDeviceToken = null; // a fresh device for this test
        // Subscribing starts the token request, and the wait holds until the token field is
        // filled.
        GDPRManager.getDeviceTokenObservable().subscribe();
        waitFor(() -> GDPRManager.ycDeviceToken != null);
        // the device already has one favourite player
        ProfileData device = new ProfileData();
        device.setFavoritePLayers("12", "DEFAULT");
        // toBlocking().first() blocks until the write emits; the read that follows confirms that
        // the profile holds only "12".
        BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", device, true).toBlocking().first();
        assertEquals(Arrays.asList("12"), BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT").toBlocking().first()
                .getFavoritePlayers());

        LFPPlayerActivity activity = open("p9");
        View decor = activity.getWindow().getDecorView();
        // The player page has exactly two tabs, with Profile first.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Profile", ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        assertTrue(texts(decor).containsAll(Arrays.asList("L. Mora", "Mora", "9", "Luis Mora", "Position", "Forward",
                "Mora scores twice in the derby")));

        // the stats tab: the season table under the player's labels
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The stats page fills its table after it is selected, so the test waits for one of its
        // match rows before asserting on the rest.
        waitFor(() -> texts(decor).contains("HAR-VAL"));
        assertTrue(texts(decor).containsAll(Arrays.asList("Season 2025/26", "Match", "Goals", "EAS-HAR")));
        assertEquals("Stats", activity.getAnalyticsMinorString()); // the tab shown names the page for analytics

        // the star: a club player becomes a favourite of the device profile and of the prefs
        ImageView star = activity.titleRightIcon;
        // For a player of the club, the star is visible.
        assertEquals(View.VISIBLE, star.getVisibility());
        // The first click has to update both the shared preference and the drawable before the
        // profile is read; the new id is expected after the existing "12".
        star.performClick();
        waitFor(() -> context.getSharedPreferences("favorite_players", Context.MODE_PRIVATE)
                .getString("favorite_players", "").contains("p9"));
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_star_full);
        assertEquals(Arrays.asList("12", "p9"), BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT").toBlocking().first()
                .getFavoritePlayers());
        // and tapping again takes it out
        star.performClick();
        // A second click swaps the drawable back to the empty star and leaves the profile with
        // only "12".
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_star_empty);
        assertEquals(Arrays.asList("12"), BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT").toBlocking().first()
                .getFavoritePlayers());
        // with the sign-on server down, a tap leaves the star as it was and the page open
        SignOnServer.setDown(true);
        // Clearing the log means that only the message logged for this tap can satisfy the wait.
        ShadowLog.clear();
        star.performClick();
        waitFor(() -> ShadowLog.getLogsForTag("Yinz").stream().anyMatch(l -> "Favourite player not saved".equals(l.msg)));
        // Once the failure has been logged, the star still shows the empty drawable.
        assertEquals(R.drawable.icon_star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void otherClubsPlayerHasNoStar() throws Exception {
        // No account set-up is done here: only the stubs are started before the page is opened.
        DeviceHttp.install();
        LocalServer.start();
        LFPPlayerActivity activity = open("v9");
        // The test expects INVISIBLE rather than GONE, so the icon keeps its space in the title
        // bar while hidden.
        assertEquals(View.INVISIBLE, activity.titleRightIcon.getVisibility());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Reed"));
    }
}
