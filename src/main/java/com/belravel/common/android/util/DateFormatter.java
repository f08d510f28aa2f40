/*
 * Holds shared, static SimpleDateFormat instances for parsing UTC ISO 8601 timestamps and for
 * formatting dates and times in US, Australian, Spanish and other layouts. Each wrapper method
 * picks a formatter by flag, takes one from the caller, or builds one from a custom pattern, and
 * returns the formatted text. Formatters built without a locale use the device's default locale
 * when the class loads. Only the ISO parser and the two "hc" formatters set a time zone (UTC and
 * Atlantic/Canary); the rest use the default zone. Only parsing is synchronized, so callers that
 * share the other formatters across threads must lock them themselves.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * The quoted Z is matched as a literal letter, not read as an offset; a string ending in
     * "+02:00" fails to parse.
     */
    final public static SimpleDateFormat DATE_PARSER_ISO_8601 = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        // Setting UTC makes the parsed wall-clock time count as UTC instead of device-local time.
        DATE_PARSER_ISO_8601.setTimeZone(TimeZone
                .getTimeZone("UTC"));
    }

    public static Date parseIso8601(String dateISO8601) throws ParseException {
        // SimpleDateFormat keeps mutable parsing state, so concurrent parses must hold this shared
        // instance's lock.
        synchronized (DATE_PARSER_ISO_8601) {
            return DATE_PARSER_ISO_8601.parse(dateISO8601);
        }
    }

    /**
     * A run of four or more M letters prints the full month name.
     */
    public static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMMMMMMMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_AUS = new SimpleDateFormat("d MMM yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR = new SimpleDateFormat("MMM d");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS = new SimpleDateFormat("d MMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW = new SimpleDateFormat("EEE',' MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_US_STYLE = new SimpleDateFormat("EEE'.' d MMMM',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_AUS = new SimpleDateFormat("EEE d MMM yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT = new SimpleDateFormat("EEE',' MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d");
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d',' h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN = new SimpleDateFormat("EEE',' d MMM',' HH:mm");
    /**
     * The quoted hc is printed as literal text after the 24-hour time.
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN_LFP_TEN = new SimpleDateFormat("EEE',' d MMM',' HH:mm 'hc'");
    static {
        DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN_LFP_TEN.setTimeZone(TimeZone
                .getTimeZone("Atlantic/Canary"));
    }
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_NO_YEAR_SPAIN = new SimpleDateFormat("EEE',' d MMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_SPAIN = new SimpleDateFormat("EEE d MMMM',' yyyy");
    /**
     * Locale.US fixes day and month names to English whatever the device locale is.
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA = new SimpleDateFormat("EEE',' d MMM yyyy", Locale.US);
    public static SimpleDateFormat DATE_FORMATTER_NEWS_SPAIN = new SimpleDateFormat("MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_NUMERIC = new SimpleDateFormat("M'/'d'/'yyyy");
    public static SimpleDateFormat DATE_FORMATTER_NUMERIC_AUS = new SimpleDateFormat("d'/'M'/'yyyy");
    /**
     * This formatter prints only the date part and uses the device zone, unlike the UTC parser
     * above.
     */
    public static SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy'-'MM'-'dd");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY = new SimpleDateFormat("MMM d,");

    /**
     * EEEE prints the full weekday name, and yy prints a two-digit year.
     */
    public static SimpleDateFormat DATE_FORMATTER_GAME_OVERVIEW_CARD = new SimpleDateFormat("EEEE d'/'MM'/'yy");
    public static SimpleDateFormat DATE_FORMATTER_GAME_OVERVIEW_CARD_NO_DOW = new SimpleDateFormat("d'/'MM'/'yy");
    public static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("h':'mm a");
    public static SimpleDateFormat TIME_FORMATTER_ES = new SimpleDateFormat("HH':'mm");
    public static SimpleDateFormat TIME_FORMATTER_FA = new SimpleDateFormat("HH':'mm", Locale.US);
    public static SimpleDateFormat TIME_FORMATTER_TZ = new SimpleDateFormat("h':'mm a z");
    public static SimpleDateFormat TIME_FORMATTER_LFP_TEN = new SimpleDateFormat("HH':'mm 'hc'");

    static {
        TIME_FORMATTER_LFP_TEN.setTimeZone(TimeZone
                .getTimeZone("Atlantic/Canary"));
    }

    public static String formatTime(Date time, boolean showTimeZone) throws ParseException {
        // With the flag on, the zone abbreviation comes from the default time zone.
        SimpleDateFormat formatter = (showTimeZone) ? TIME_FORMATTER_TZ
                : TIME_FORMATTER;
        return formatter.format(time);
    }

    public static String formatDate(Date date, boolean showDayOfWeek) throws ParseException
    {
        SimpleDateFormat formatter = (showDayOfWeek) ? DATE_FORMATTER_DOW
                : DATE_FORMATTER;
        return formatter.format(date);
    }

    public static String formatDate(Date date, SimpleDateFormat formatter) throws ParseException{
        return formatter.format(date);
    }

    /**
     * The result depends only on the formatter passed in, such as TIME_FORMATTER_LFP_TEN for
     * Canary time with the hc suffix.
     */
    public static String formatTimeLaLiga(Date time, SimpleDateFormat formatter) throws ParseException
    {
        return formatter.format(time);
    }

    /**
     * The argument is epoch milliseconds; 0 prints the epoch day as seen in the device's time
     * zone.
     */
    public static String formatShortDate(long date) throws ParseException
    {
        return DATE_FORMATTER_DOW_SHORT.format(new Date(date));
    }

    public static String formatNumericDate(Date date) throws ParseException
    {
        return DATE_FORMATTER_NUMERIC.format(date);
    }

    public static String formatDateMonthDayOnly(Date date)
    {
        return DATE_FORMATTER_MONTH_DAY_ONLY.format(date);
    }

    public static String formatDateCustom(Date date, String customFormat) throws ParseException
    {
        // A new instance per call shares no state across threads; an invalid pattern throws
        // IllegalArgumentException here.
        SimpleDateFormat formatter = new SimpleDateFormat(customFormat);
        return formatter.format(date);
    }
}
