package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The framework's own analytics: page views (started and ended by key), actions and clicks,
 * written to the app log under "Analytics", and the ids they are reported with. init() looks up
 * the device's advertising id off the main thread (an install id kept in prefs when Play
 * services can't give one), sets advertisingId and posts AdvertisingIdAvailableEvent.
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";
    private static final String PREFS = "analytics manager prefs";
    private static final String KEY_USER_ID = "user id";
    private static final String KEY_YINZ_ID = "yinz id";
    private static final String KEY_TICKET = "yinz ticket";

    /** The device's advertising id, null until known. */
    public static volatile String advertisingId;

    private static final Map<String, PageView> pageViews = new HashMap<>();
    private static int pageViewCount;

    private static class PageView {
        final String major, minor, ganPath, urlId;
        final long start = System.currentTimeMillis();

        PageView(String major, String minor, String ganPath, String urlId) {
            this.major = major;
            this.minor = minor;
            this.ganPath = ganPath;
            this.urlId = urlId;
        }
    }

    /** Called by the application at start: finds the advertising id in the background. */
    public static void init(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            String id = null;
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(app);
                if (info != null && !info.isLimitAdTrackingEnabled()) id = info.getId();
            } catch (Exception | Error e) {
                DLog.v(TAG, "No advertising id from Play services: " + e);
            }
            setAdvertisingId(id != null ? id : getUserId(app));
        }, "advertising-id").start();
    }

    static void setAdvertisingId(String id) {
        advertisingId = id;
        RxBus.getInstance().post(new AdvertisingIdAvailableEvent());
    }

    /** This install's analytics user id, made once and kept. */
    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }

    /** Remembers the signed-in user's id and ticket, so later reports name the user. */
    public static void setYinzId(Context context, String yinzId, String ticket) {
        prefs(context).edit().putString(KEY_YINZ_ID, yinzId).putString(KEY_TICKET, ticket).apply();
    }

    public static void clearYinzId(Context context) {
        prefs(context).edit().remove(KEY_YINZ_ID).remove(KEY_TICKET).apply();
    }

    /** Starts a page view and returns the key that ends it. */
    public static synchronized String startPageView(String major, String minor, String ganPath, String urlId) {
        String key = (++pageViewCount) + "|" + major + "|" + minor;
        pageViews.put(key, new PageView(major, minor, ganPath, urlId));
        log("page view start", major, minor, ganPath + (urlId != null ? " url " + urlId : ""));
        return key;
    }

    public static synchronized void endPageView(String key) {
        PageView view = key == null ? null : pageViews.remove(key);
        if (view == null) return;
        log("page view end", view.major, view.minor, (System.currentTimeMillis() - view.start) + " ms");
    }

    public static void registerAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        log("action " + typeMajor + "/" + typeMinor, resourceMajor, resourceMinor, null);
    }

    public static void registerEvent(String major, String minor, String event) {
        log("event", major, minor, event);
    }

    public static void registerPlayerCardView(String major, String gameId, String playerId) {
        log("player card", major, gameId, playerId);
    }

    public static void registerInlineClickEvent(String major, String minor, String adId, String appId) {
        log("inline ad click", major, minor, adId + " app " + appId);
    }

    public static void registerCardViewClickEvent(String major, String minor, String viewId, String appId) {
        log("card view click", major, minor, viewId + " app " + appId);
    }

    public static void registerCardIconClickEvent(String major, String minor, String iconId, String appId) {
        log("card icon click", major, minor, iconId + " app " + appId);
    }

    public static void registerCardButtonClickEvent(String major, String minor, String buttonId, String appId) {
        log("card button click", major, minor, buttonId + " app " + appId);
    }

    private static void log(String what, String major, String minor, String detail) {
        DLog.v(TAG, what + ": " + major + "/" + minor + (detail != null ? " " + detail : ""));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
