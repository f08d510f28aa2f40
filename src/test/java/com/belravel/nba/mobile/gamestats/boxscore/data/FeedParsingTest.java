/*
 * Fetches two XML feeds from the local server through ConnectionFactory and parses them with the
 * app's model classes. The media item feed goes into MediaData and the box score feed into
 * BoxScoreData. The server is started and the device HTTP hook installed once per class, before
 * any connection is made. Each test then checks parsed fields, including nested lists, a type
 * bitmask, a missing player and a drawn game.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.data.LFPLeaderRow;
import com.belravel.nba.mobile.media.data.MediaData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;

/** The media item and box score feeds, fetched from the server stand-in as their callers do. */
@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
        DeviceHttp.install();
    }

    /**
     * The returned Connection carries the status code and the response bytes, which the tests hand
     * to NodeFactory.
     */
    private static Connection get(String path) {
        return ConnectionFactory.getConnection("http://localhost:8089/" + path, ConnectionFactory.RequestMethod.GET,
                null, null, null, true, true, false);
    }

    @Test
    public void mediaItemFromMediaFeed() {
        Connection conn = get("/Media/Item/7");
        assertEquals(200, conn.code);
        // The item is taken from the first position of the first list that MediaData builds from
        // the feed's root node.
        MediaItem item = new MediaData(NodeFactory.nodeFromBytes(conn.data)).get(0).get(0);

        assertEquals("7", item.id);
        assertEquals("Training session ahead of the derby", item.getHeadline());
        assertEquals(MediaItem.Type.MULTIPLE, item.type);
        // The MULTIPLE type's bitmask combines the flags 2 and 16, giving 18.
        assertEquals(2 | 16, item.type.getBitmask());
        assertEquals(MediaItem.VideoType.YOUTUBE, item.video_type);
        assertEquals("http://localhost:8089/share/7", item.getSocial().url);
        assertEquals(2, item.filterItems.get("team").size());
        // The tag list's toString shows its single entry in brackets.
        assertEquals("[training]", item.taxonomyTags.toString());
        assertTrue(item.is_feature);
        assertEquals(MediaItem.ThumbnailType.SMALL, item.thumbnailType);
    }

    @Test
    public void boxScoreFromMatchFeed() {
        BoxScoreData data = new BoxScoreData(NodeFactory.nodeFromBytes(get("matchcenter/boxscore/1001").data));

        assertEquals("1001", data.eventId);
        assertEquals(BoxScoreData.BoxState.FINAL, data.box_state);
        assertEquals("North FC", data.homeTeam.name);
        assertEquals("2", data.homeTeam.score);
        assertEquals("[W, D]", data.homeTeam.lastResultValues.toString());
        assertEquals("102", data.awayTeam.logoId);
        assertEquals("First Division", data.competitionName);

        BoxScoreStat shots = data.statsSections.get(0).stats.get(0);
        // The home value is read as a float and compared with delta 0, so 12 must match exactly.
        assertEquals(12f, shots.getHomeValueAsFloat(), 0f);
        assertEquals(20f, shots.max, 0f);
        // homeMax stays a string, here "100", on the second stat of the first section.
        assertEquals("100", data.statsSections.get(0).stats.get(1).homeMax);

        // Index 1 selects the second period's list, which holds two scoring events; the first of
        // them is timed 51'.
        assertEquals(2, data.scoringPeriods.get(1).size());
        assertTrue(data.scoringPeriods.get(1).get(1).isHome);
        assertEquals("51'", data.scoringPeriods.get(1).get(0).time);
        assertEquals(2, data.events.size());

        LFPLeaderRow second = data.leaderCategoryArrayList.get(0).get(1);
        assertEquals("C. Winger", second.homePlayer.name);
        // A leader row can carry a player on only one side, and here the away side is null.
        assertNull(second.awayPlayer);

        RecentGame awayWin = data.recentGames.get(0);
        // A recent game that is neither a home win nor a draw is an away win, and it carries the
        // winner's logo id.
        assertTrue(!awayWin.isHomeWin && !awayWin.isFixtureDraw);
        assertEquals("101", awayWin.winningTeamLogoId);
        assertTrue(data.recentGames.get(1).isFixtureDraw);
        // A draw has no winning team, and its logo id is left empty rather than null.
        assertEquals("", data.recentGames.get(1).winningTeamLogoId);

        assertEquals("62", data.manOftheMatchPlayerList.get(0).percentVote);
    }
}
