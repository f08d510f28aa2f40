/*
 * Stands in for Twitter Kit's TwitterSession (twitter-core, not served here). Only the members
 * the app calls: the user's OAuth token and secret.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private TwitterAuthToken authToken;

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
