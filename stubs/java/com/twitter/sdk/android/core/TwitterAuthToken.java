/*
 * Stands in for Twitter Kit's TwitterAuthToken (twitter-core, not served here): an OAuth 1.0a
 * token and its secret, as the app's credentials read them.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public String token;
    public String secret;
}
