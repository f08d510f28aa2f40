package com.belravel.nba.mobile.home;

/** Told the home screen's inline ads; the home screen keeps the one listener it is given (unregisterInlineAdsListener). */
public interface InlineAdListener {
}
