/*
 * Carries one advertisement ID, set once in the constructor and read back through its only getter.
 */
package com.belravel.lfp.appcenter.events;

public class AppCenterAdImpressionEvent {

    private String advertisementId;

    public AppCenterAdImpressionEvent(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }
}
