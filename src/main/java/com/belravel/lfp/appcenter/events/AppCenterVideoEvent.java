/*
 * Holds a video's ID, name, action and subscription ID, all four passed to the single constructor
 * and read back unchanged through getters; with no setters, an instance describes one fixed video
 * event.
 */
package com.belravel.lfp.appcenter.events;

public class AppCenterVideoEvent {

    private String videoId,
                   videoName,
                   videoAction,
                   videoSubscriptionId;

    public AppCenterVideoEvent(String videoId, String videoName, String videoAction, String videoSubscriptionId) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoAction = videoAction;
        this.videoSubscriptionId = videoSubscriptionId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoAction() {
        return videoAction;
    }

    public String getVideoSubscriptionId() {
        return videoSubscriptionId;
    }
}
