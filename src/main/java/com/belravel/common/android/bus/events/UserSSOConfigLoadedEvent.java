package com.belravel.common.android.bus.events;

/** Posted on the default RxBus when the user's sign-on configuration has been loaded. */
public class UserSSOConfigLoadedEvent {
}
