package com.belravel.common.android.util;

import java.util.HashSet;
import java.util.Set;

/** Which of the app's URL sets (BaseConfig.CURRENT_URL_ID) show the dark theme. */
public class ThemeManager {

    /** The URL ids whose theme is dark. */
    public static final Set<String> DARK_THEMED_URL_IDS = new HashSet<>();

    public static boolean darkThemed(String urlId) {
        return urlId != null && DARK_THEMED_URL_IDS.contains(urlId);
    }
}
