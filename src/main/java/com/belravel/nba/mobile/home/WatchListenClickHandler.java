package com.belravel.nba.mobile.home;

/**
 * Handed to the headline box score views (NBAHomeFragment.CustomizeHeadlineBoxScoreView) for their
 * watch/listen buttons; the home fragment is the one that opens them.
 */
public interface WatchListenClickHandler {
}
