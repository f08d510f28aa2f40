package com.belravel.nba.mobile.settings.social;

import android.content.Context;

/**
 * The Cleeng account session kept on the device; signing out of the sign-on account clears it.
 */
public class CleengManager {
    private static final String PREFS = "Cleeng manager pref file name";

    public static void logout(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
