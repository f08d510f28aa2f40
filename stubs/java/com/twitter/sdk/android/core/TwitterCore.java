/*
 * Stands in for Twitter Kit (com.twitter.sdk.android:twitter-core), which is not served here.
 * Only the members the app calls. No Twitter sign-in can happen here, so the session manager
 * holds no active session.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public static synchronized TwitterCore getInstance() {
        if (instance == null) instance = new TwitterCore();
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
