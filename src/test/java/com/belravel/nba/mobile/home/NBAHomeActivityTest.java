package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.LocalServer;

/** H1: the launcher's home page loads the home feed and its headline game's box score from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NBAHomeActivityTest {

    @Test
    public void homeShowsTheHeadlineGameOfTheHomeFeed() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        NBAHomeActivity home = (NBAHomeActivity) Robolectric.buildActivity(NBAHomeActivity.class, launch).setup().get();

        NBAHomeFragment fragment = (NBAHomeFragment) home.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        GameStatsCardData game = null;
        for (int i = 0; i < 50 && game == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            game = fragment.gameDataMap.get("1001");
        }
        // home/home.xml names game 1001 as its headline; its box score comes from matchcenter/boxscore/1001
        assertNotNull(game);
        assertEquals("North FC", game.boxScoreData.homeTeam.name);
        assertEquals("South United", game.boxScoreData.awayTeam.name);
    }
}
