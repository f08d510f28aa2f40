package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The home headline's rotating photos (config_base_url + LOADING_PATH_FEATURE_IMAGES):
 * {@code <FeatureImages BlurRadius="12"><Image Url="..." BlurredUrl="..."/>...</FeatureImages>}.
 * An empty BlurredUrl means the device blurs the photo itself with blurRadius. nextPhoto() hands
 * the photos out in turn and ends the round with null, after which the list is empty (and is
 * loaded again).
 */
public class HeadlinePhotoData extends ArrayList<HeadlinePhotoData.HeadlinePhoto> {

    public int blurRadius;

    public HeadlinePhotoData(Node node) {
        blurRadius = node.getIntAttributeWithName("BlurRadius", 12);
        for (Node image : node.getChildrenWithName("Image")) {
            add(new HeadlinePhoto(image));
        }
    }

    /** The next photo, taken off the list; null when there is none. */
    public HeadlinePhoto nextPhoto() {
        return isEmpty() ? null : remove(0);
    }

    public static class HeadlinePhoto {
        public String url;
        public String blurredUrl;

        HeadlinePhoto(Node node) {
            url = node.getAttributeWithName("Url");
            blurredUrl = node.getAttributeWithName("BlurredUrl");
        }
    }
}
