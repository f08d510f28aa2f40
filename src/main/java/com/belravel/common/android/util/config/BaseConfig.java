package com.belravel.common.android.util.config;

/** Framework-wide settings and the device state the loaders read. */
public class BaseConfig {
    public static boolean isTABLET = false;
    public static boolean SERVER_GEO_REPORTING_ENABLED = false;
    public static boolean MULTIPLE_URLS = false;
    public static boolean VENUE_HAS_4G = false;
    public static String CURRENT_URL_ID = null;
    public static int RESOURCE_VERSION = 0;
    public static double BEST_LAT = 0;
    public static double BEST_LONG = 0;

    public enum MarketMode { UNKNOWN, IN_MARKET, OUT_OF_MARKET }

    /** True only in the NBA's own apps. */
    public static boolean isNBAFeature() {
        return false;
    }
}
