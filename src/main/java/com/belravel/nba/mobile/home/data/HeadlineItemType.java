package com.belravel.nba.mobile.home.data;

/** What a headline item of the home feed shows (its Type attribute). */
public enum HeadlineItemType {
    BOXSCORE;

    /** "BoxScore"/"BOXSCORE" (any case); null for a type this app doesn't show. */
    public static HeadlineItemType fromString(String type) {
        for (HeadlineItemType t : values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
    }
}
