package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.data.ProfileData;

/**
 * Posted on the default RxBus with the profile data just read or saved.
 */
public class AnalyticsProfileUpdatedEvent {
    public final ProfileData profile;

    public AnalyticsProfileUpdatedEvent(ProfileData profile) {
        this.profile = profile;
    }
}
