package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the default RxBus after the stored user profile has been updated from the server.
 */
public class UserProfileLoadedEvent {
}
