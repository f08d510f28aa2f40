package com.belravel.common.android.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/** The last device location the venue check got, kept in preferences with the time it was taken. */
public class LocationCache {

    private static final String PREFS = "yinz location cache";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LONG = "longitude";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_TIME = "time";

    private LocationCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void store(Context context, Location location) {
        prefs(context).edit()
                .putString(KEY_LAT, String.valueOf(location.getLatitude()))
                .putString(KEY_LONG, String.valueOf(location.getLongitude()))
                .putFloat(KEY_ACCURACY, location.getAccuracy())
                .putLong(KEY_TIME, location.getTime())
                .apply();
    }

    /** The cached location, or null when none was stored. */
    public static Location getLastLocation(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains(KEY_TIME)) {
            return null;
        }
        Location location = new Location("cache");
        location.setLatitude(Double.parseDouble(p.getString(KEY_LAT, "0")));
        location.setLongitude(Double.parseDouble(p.getString(KEY_LONG, "0")));
        location.setAccuracy(p.getFloat(KEY_ACCURACY, 0f));
        location.setTime(p.getLong(KEY_TIME, 0L));
        return location;
    }

    /** True when no location is cached or the cached one is older than maxAgeMillis. */
    public static boolean isExpired(Context context, long maxAgeMillis) {
        long time = prefs(context).getLong(KEY_TIME, 0L);
        return time == 0L || System.currentTimeMillis() - time > maxAgeMillis;
    }
}
