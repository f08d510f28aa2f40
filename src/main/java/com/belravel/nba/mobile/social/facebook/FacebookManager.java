package com.belravel.nba.mobile.social.facebook;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

/**
 * Facebook session helpers.
 */
public class FacebookManager {

    /** Drops the local Facebook login (token and profile) without calling Facebook. */
    public static void logoutLocal(Context context) {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }
}
