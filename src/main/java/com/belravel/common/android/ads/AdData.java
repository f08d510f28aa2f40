package com.belravel.common.android.ads;

/** An ad's kind, as its type string names it. */
public class AdData {
    public enum Type {
        AUDIO, VIDEO, YOUTUBE, BANNER;

        /** "audio", "video", "youtube"; anything else is a banner. */
        public static Type fromString(String type) {
            if (type != null) {
                for (Type t : values()) {
                    if (t.name().equalsIgnoreCase(type.trim())) return t;
                }
            }
            return BANNER;
        }
    }
}
