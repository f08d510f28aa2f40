package com.belravel.nba.mobile.geofence.model;

/** Posted on RxBus when the device enters (enable) or leaves (not enable) a fence with state pairs. */
public class GeofenceStateChangeEvent {

    public final boolean enable;
    public final GeofenceState state;

    public GeofenceStateChangeEvent(boolean enable, GeofenceState state) {
        this.enable = enable;
        this.state = state;
    }
}
