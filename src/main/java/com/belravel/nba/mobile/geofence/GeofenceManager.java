package com.belravel.nba.mobile.geofence;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the state pairs of the fences the device is in (saved in the "GeofenceManager State"
 * preferences, so they survive a restart) for the home screen's geo drawer.
 * init is called once location is allowed; before that the manager reports no pairs.
 */
public class GeofenceManager {

    private static final String PREFS = "GeofenceManager State";
    private static boolean locationAllowed;

    public static void init(Application application, boolean locationPermissionGranted) {
        locationAllowed = locationPermissionGranted;
        DLog.v("GEOFENCEMANAGER", "init, location allowed: " + locationPermissionGranted);
    }

    /** The pairs of the fences the device is in; empty without location. */
    public static HashMap<String, String> getCurrentStatePairs(Context context) {
        HashMap<String, String> pairs = new HashMap<>();
        if (!locationAllowed) {
            return pairs;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            pairs.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return pairs;
    }
}
