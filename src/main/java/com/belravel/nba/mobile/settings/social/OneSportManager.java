package com.belravel.nba.mobile.settings.social;

import android.content.Context;

/**
 * The OneSport account session kept on the device; signing out of the sign-on account clears it.
 */
public class OneSportManager {
    private static final String PREFS = "OneSport manager pref file name";

    public static void logout(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
