/*
 * Stands in for Twitter Kit's SessionManager (twitter-core, not served here). Only the members
 * the app calls: the active session, null while no one has signed in with Twitter.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }
}
