package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

/**
 * Posted on the default RxBus when the user has signed in with an account of this type.
 */
public class AnalyticsEventSSOLogin {
    public final AuthenticationType type;

    public AnalyticsEventSSOLogin(AuthenticationType type) {
        this.type = type;
    }
}
