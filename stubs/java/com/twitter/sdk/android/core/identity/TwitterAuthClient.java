/*
 * Stands in for Twitter Kit's TwitterAuthClient (twitter-core, not served here). Only the member
 * the app calls: the activity result of a Twitter sign-in screen, which never opens here, so
 * there is no pending sign-in to hand it to.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Intent;

public class TwitterAuthClient {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
