package com.belravel.nba.mobile.util.config;

import android.content.Context;

import com.belravel.common.android.util.config.BaseConfig;

/**
 * The app's settings: which app family this build is (from APP_ID, the string resource app_id),
 * its template, fonts and feature flags. The Application sets them at start-up.
 */
public class Config extends BaseConfig {
    public static String APP_ID = "";
    public static boolean CANNED = false;
    public static boolean useLFPmediaCards = false;
    public static boolean SHOW_HOME_SCREEN_REFRESH_ICON = true;
    public static boolean USE_TITLE_BAR_LOGO = false;
    public static boolean VERSION_CHECK_ENABLED = true;
    public static boolean ROOT_DETECTION_ENABLED = true;
    public static boolean SHOW_APP_RATE_DIALOG = true;
    public static boolean HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET = false;
    public static boolean GAMEDAY_ONLY = false;
    public static boolean disableOnboardingRegistration = false;
    public static boolean ARGB_4444 = false;
    /** The home cards' game stats; the application gives it its context (GameStatsCache.init). */
    public static com.belravel.nba.mobile.gamestats.GameStatsCache gameStatsCache = new com.belravel.nba.mobile.gamestats.GameStatsCache();
    /** The home cards' draft picks, playoff series and league table (the home page inits them). */
    public static com.belravel.nba.mobile.draft.results.data.DraftDataCache draftDataCache = new com.belravel.nba.mobile.draft.results.data.DraftDataCache();
    public static com.belravel.nba.mobile.playoffs.PlayoffsDataCache playoffsDataCache = new com.belravel.nba.mobile.playoffs.PlayoffsDataCache();
    public static com.belravel.nba.mobile.statistics.team.data.TeamDataCache teamDataCache = new com.belravel.nba.mobile.statistics.team.data.TeamDataCache();

    public static String FONT_PRIMARY_BOLD, FONT_PRIMARY_BOLD_ITALIC, FONT_PRIMARY_REGULAR, FONT_PRIMARY_ITALIC;
    public static String FONT_TITLE_REGULAR, FONT_TITLE_BOLD, FONT_TITLE_ITALIC, FONT_TITLE_BOLD_ITALIC;

    public enum TemplateType { INTERNATIONAL, NATIONAL, LOCAL, BELRAVEL }

    public static TemplateType templateType = TemplateType.LOCAL;
    private static String localeCountry = "";

    public static void setTemplateType(TemplateType type) {
        templateType = type;
    }

    public static TemplateType getTemplateType() {
        return templateType;
    }

    public static void setLocaleCountry(String country) {
        localeCountry = country;
    }

    /** The menu the app shows, as analytics name it: its template and country. */
    public static String getMenuType() {
        return templateType.name().toLowerCase() + (localeCountry == null || localeCountry.isEmpty() ? "" : "_" + localeCountry);
    }

    public static String getBaseUrl(Context context) {
        return context.getString(com.belravel.lfp.alc.R.string.base_url);
    }

    /** base_url, set by the application at start-up. */
    public static String BASE_URL = "";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** The feeds of the league (a screen's league extra); this app reads every league's from base_url. */
    public static String getBaseUrl(String league) {
        return BASE_URL;
    }

    /** base_url followed by the path held in the string resource pathResId. */
    public static String urlWithPath(Context context, int pathResId) {
        return getBaseUrl(context) + context.getString(pathResId);
    }

    /**
     * With fine location granted, starts the geofences; otherwise asks for it (request code 2, the
     * answer goes to the activity's onRequestPermissionsResult) unless the user said not to ask again.
     */
    public static void initializeLocationState(android.app.Activity activity) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            com.belravel.nba.mobile.geofence.GeofenceManager.init(activity.getApplication(), true);
        } else if (activity.getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE).getBoolean("Ask Location Permission", true)) {
            androidx.core.app.ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    public static boolean isVersionCheckEnabled() {
        return VERSION_CHECK_ENABLED;
    }

    public static boolean isRootDetectionEnabled() {
        return ROOT_DETECTION_ENABLED;
    }

    private static boolean family(String prefix) {
        return APP_ID != null && APP_ID.startsWith(prefix);
    }

    public static boolean isLFPApp() { return family("lfp"); }
    public static boolean isTenerifeApp() { return family("lfp_tenerife"); }
    public static boolean isCardsStyleApp() { return isLFPApp(); }
    public static boolean isNBAApp() { return family("nba_"); }
    public static boolean isNBADLeagueApp() { return family("nbadl"); }
    public static boolean isWNBAApp() { return family("wnba"); }
    public static boolean isWolvesApp() { return family("nba_wolves"); }
    public static boolean isNHLApp() { return family("nhl"); }
    public static boolean isAHLApp() { return family("ahl"); }
    public static boolean isNFLApp() { return family("nfl"); }
    public static boolean isCowboysApp() { return family("nfl_cowboys"); }
    public static boolean isCFLApp() { return family("cfl"); }
    public static boolean isAFLApp() { return family("afl"); }
    public static boolean isNRLApp() { return family("nrl"); }
    public static boolean isNBLApp() { return family("nbl"); }
    public static boolean isFAApp() { return family("fa_"); }
    public static boolean isMLSApp() { return family("mls"); }
    public static boolean isNCAAApp() { return family("ncaa"); }
    public static boolean isBigEastApp() { return family("bigeast"); }
    public static boolean isAllBlacksApp() { return family("allblacks"); }
    public static boolean isVenueApp() { return family("venue"); }
}
