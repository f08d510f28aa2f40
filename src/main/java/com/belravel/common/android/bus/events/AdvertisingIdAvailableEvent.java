package com.belravel.common.android.bus.events;

/** Posted on the default RxBus once AnalyticsManager.advertisingId is known. */
public class AdvertisingIdAvailableEvent {
}
