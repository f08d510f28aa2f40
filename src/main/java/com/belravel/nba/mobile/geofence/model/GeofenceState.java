package com.belravel.nba.mobile.geofence.model;

import java.util.HashMap;

/** The key/value pairs that the fences the device is inside set (e.g. HOME_GEO_DRAWER_CLICKTHROUGH_URL). */
public class GeofenceState {

    public final HashMap<String, String> entries;

    public GeofenceState(HashMap<String, String> entries) {
        this.entries = entries;
    }
}
