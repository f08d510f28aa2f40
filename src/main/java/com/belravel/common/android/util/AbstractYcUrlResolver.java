package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * A general resolver built to translate YCUrls into Android Intents. The fields are populated when the urls are
 * parsed to allow subclasses to read the requested values and overwrite resolve accordingly
 */
public abstract class AbstractYcUrlResolver {
    /**
     * Also serves as a marker: callers can recognise deferral by comparing an intent's action with
     * this string.
     */
    public static final String DeferExternalIntentAction = "Defer resolving to external integrations";
    protected String feature; // first path segment of the url
    protected String majorResource, minorResource, title, path, id, HockeyAppMajor, url;

    /**
     * @return an array of supported features that this resolver can handle. When a feature should be handled by an
     * external component, resolve can return getDeferToIntegrationIntent() to defer handling.
     */
    public abstract String[] getFeatures();

    /**
     * Attempt to construct an intent for the given YC URL.
     *
     * @param ycUrl    The YC URL to resolve
     * @param context  Context in which to construct the intent
     * @return         An intent handling the request
     */
    public abstract Intent resolve(final YCUrl ycUrl, final Context context);

    /**
     * Attempt to construct a Fragment instead of an intent. Throws unless overridden.
     *
     * @param context  Context in which to construct the fragment
     * @return         A fragment handling the request
     */
    public Fragment resolveFragment(final YCUrl ycUrl, final Context context) {
        // Subclasses that build fragments must override this method.
        throw new IllegalStateException("Resolver needs to configured to return a fragment");
    }

    /**
     * Overwrites every protected field from the given URL. Call it before resolve reads them; the
     * fields hold only the most recently parsed URL.
     */
    protected void parseYCUrl(final YCUrl ycUrl) {
        feature = ycUrl.getFirstPathSegment();
        DLog.v("YCUrlResolver", "feature found: " + feature);

        majorResource = ycUrl.getQueryParameter("majorResource");
        minorResource = ycUrl.getQueryParameter("minorResource");
        title = ycUrl.getQueryParameter("title");
        path = ycUrl.getQueryParameter("path");
        id = ycUrl.getQueryParameter("id");
        HockeyAppMajor = ycUrl.getQueryParameter("HockeyAppMajor");
        // androidUrl takes precedence, and url is used only when androidUrl is absent or empty.
        url = ycUrl.getQueryParameter("androidUrl");

        if (TextUtils.isEmpty(url)) {
            url = ycUrl.getQueryParameter("url");
        }

        // compatibility
        if (TextUtils.isEmpty(majorResource)) {
            majorResource = ycUrl.getQueryParameter("resourceMajor");
        }
        // Older names are tried in order: majorResource, then resourceMajor, then resMajor. The
        // first non-empty one wins, and minorResource follows the same pattern.
        if (TextUtils.isEmpty(majorResource)) {
            majorResource = ycUrl.getQueryParameter("resMajor");
        }
        if (TextUtils.isEmpty(minorResource)) {
            minorResource = ycUrl.getQueryParameter("resourceMinor");
        }
        if (TextUtils.isEmpty(minorResource)) {
            minorResource = ycUrl.getQueryParameter("resMinor");
        }
    }

    protected static Intent getDeferToIntegrationIntent() {
        return new Intent(DeferExternalIntentAction);
    }
}
