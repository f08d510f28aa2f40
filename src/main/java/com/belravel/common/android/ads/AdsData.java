package com.belravel.common.android.ads;

import java.io.Serializable;

/** The ads that a feed places: single ads and the inline ads of a list. */
public class AdsData {

    public static class Ad implements Serializable {
        public String title, clickthrough_url, id, type, image_url, doubleclick_id;
    }

    /** Ads shown in a list: the first at starting_index, then one every frequency rows. */
    public static class InlineAds implements Serializable {
        public int starting_index, frequency;
        public Ad[] ads = new Ad[0];
    }
}
