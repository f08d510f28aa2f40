package com.belravel.nba.mobile.analytics.events;

/**
 * Posted on the default RxBus after the user has been signed out.
 */
public class AnalyticsEventSSOLogout {
}
