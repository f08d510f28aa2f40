package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

/**
 * Posted on the default RxBus when the user has registered with an account of this type.
 */
public class AnalyticsEventSSORegister {
    public final AuthenticationType type;

    public AnalyticsEventSSORegister(AuthenticationType type) {
        this.type = type;
    }
}
