package com.belravel.nba.mobile.settings.application;

import com.belravel.nba.mobile.c2dm.NotificationTag;

/**
 * The app settings screen is not part of this code base; only its row model is used (by the push
 * step of the onboarding).
 */
public class ApplicationSettingsActivity {

    /** One row of a settings list, made from a push tag. */
    public static class ApplicationSettingsRow {

        public enum RowType {
            HEADER,
            NOTIFICATION_GROUP_SETTING,
            NOTIFICATION_SETTING
        }

        public RowType type;
        public NotificationTag tag;
        public String header;
        public String description;

        /**
         * A header tag gives a heading row; a tag that switches its whole group gives a group row
         * (with its description); any other tag a single switch row.
         */
        public ApplicationSettingsRow(NotificationTag tag) {
            this.tag = tag;
            this.description = tag.description;
            if (tag.isHeader) {
                type = RowType.HEADER;
            } else if (tag.enableGroup) {
                type = RowType.NOTIFICATION_GROUP_SETTING;
            } else {
                type = RowType.NOTIFICATION_SETTING;
            }
            header = tag.description;
        }
    }
}
