package com.belravel.common.android.bus.events;

/**
 * A tap in the app's menus, posted on the "LFP_MENU_TRACKING_BUS" bus: the screen it came from,
 * the item it goes to, what triggered it, and whether it navigates (else it is a screen view).
 */
public class LfpMenuItemAnalyticsEvents {

    public String from;
    public String to;
    public String trigger;
    public boolean isNavigation;

    public LfpMenuItemAnalyticsEvents(String from, String to, String trigger, boolean isNavigation) {
        this.from = from;
        this.to = to;
        this.trigger = trigger;
        this.isNavigation = isNavigation;
    }
}
