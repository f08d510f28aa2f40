/*
 * Wraps a link string with its parsed Uri, so callers can test for the yc scheme and read path
 * segments and query parameters.
 */
package com.belravel.common.android.util;

import android.net.Uri;

import java.util.List;

/** A link of the app's own scheme, yc://feature/FEATURE_ID?query or yc://action/ACTION_ID?query. */
public class YCUrl {
    public static final String SCHEME = "yc";
    private final String url;
    private final Uri uri;

    public YCUrl(String url) {
        this.url = url == null ? "" : url;
        this.uri = Uri.parse(this.url);
    }

    public boolean isYCLink() {
        return SCHEME.equalsIgnoreCase(uri.getScheme());
    }

    public String getQueryParameter(String key) {
        // Opaque URIs such as mailto:x throw on getQueryParameter, hence the null.
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }

    public String getFirstPathSegment() {
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? null : segments.get(0);
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
