package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the default RxBus when the user signs in (true) or is signed out (false).
 */
public class UserSSOEvent {
    public final boolean loggedIn;

    public UserSSOEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
