package com.belravel.nba.mobile.video.ima;

/**
 * The home screen's listener for the video preroll (IMA) set-up; the screen hands it to its base
 * class (GeoFencedVenueActivity.prerollConfigListener), which keeps it for the screen's lifetime.
 */
public class ImaPrerollConfigListener {
}
