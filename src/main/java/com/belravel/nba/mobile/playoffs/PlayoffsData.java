/*
 * Reads one playoff series out of a Playoffs feed node. The club's own attributes sit on the root
 * and the opponent's on its Opponent child. Each Game child becomes a PlayoffsGame in feed order,
 * so series holds the games in the order the feed lists them.
 */
package com.belravel.nba.mobile.playoffs;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's playoff series ({@code <Playoffs Name="" Seed="" TriCode="" VsAt="vs"><Opponent Name=""
 * Seed="" TriCode=""/><Game .../>...</Playoffs>}).
 */
public class PlayoffsData {

    /**
     * These are raw attribute strings, and seeds and tri-codes are kept as text. vsAt is copied as
     * given (for example "vs").
     */
    public String name, seed, triCode, opponentName, opponentSeed, opponentTriCode, vsAt;
    /**
     * Stays empty when the node has no Game children.
     */
    public List<PlayoffsGame> series = new ArrayList<>();

    public PlayoffsData(Node node) {
        name = node.getAttributeWithName("Name");
        seed = node.getAttributeWithName("Seed");
        triCode = node.getAttributeWithName("TriCode");
        vsAt = node.getAttributeWithName("VsAt");
        // The opponent's three fields are read from this child, not from the root node.
        Node opponent = node.getChildWithName("Opponent");
        opponentName = opponent.getAttributeWithName("Name");
        opponentSeed = opponent.getAttributeWithName("Seed");
        opponentTriCode = opponent.getAttributeWithName("TriCode");
        // Only direct Game children are read, and other child elements are ignored.
        for (Node game : node.getChildrenWithName("Game")) {
            series.add(new PlayoffsGame(game));
        }
    }

    /** One game of the series; winnerTriCode is null until it is played. */
    public static class PlayoffsGame {
        /**
         * Scores stay strings, so an unplayed game keeps whatever text the feed sends rather than
         * a number.
         */
        public String id, winnerTriCode, awayName, awayScore, awayTriCode, homeName, homeScore, homeTriCode;
        public String label, tv, date, time, gameState, numeric;

        PlayoffsGame(Node node) {
            id = node.getAttributeWithName("Id");
            String winner = node.getAttributeWithName("WinnerTriCode");
            // An empty WinnerTriCode is turned into null, so callers can test for null to tell an
            // unplayed game from a decided one.
            winnerTriCode = winner.isEmpty() ? null : winner;
            awayName = node.getAttributeWithName("AwayName");
            awayScore = node.getAttributeWithName("AwayScore");
            awayTriCode = node.getAttributeWithName("AwayTriCode");
            homeName = node.getAttributeWithName("HomeName");
            homeScore = node.getAttributeWithName("HomeScore");
            homeTriCode = node.getAttributeWithName("HomeTriCode");
            label = node.getAttributeWithName("Label");
            tv = node.getAttributeWithName("TV");
            date = node.getAttributeWithName("Date");
            time = node.getAttributeWithName("Time");
            gameState = node.getAttributeWithName("GameState");
            numeric = node.getAttributeWithName("Numeric");
        }
    }
}
