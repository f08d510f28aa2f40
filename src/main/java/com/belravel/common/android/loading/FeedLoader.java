package com.belravel.common.android.loading;

import android.content.Context;
import android.net.Uri;

import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The framework's feed request, shared by the loading screens, DataLoader and the menu: a GET of
 * the url with the extra query parameters and headers (and the last known location when asked),
 * the body parsed into a Node, or into the given class (built from the Node, or from JSON).
 */
public final class FeedLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private FeedLoader() {
    }

    /** Runs on the calling (background) thread; throws on a network failure or a non-2xx answer. */
    public static byte[] fetch(Context context, String url, Map<String, String> parameters,
                               Map<String, String> headers, boolean addGeoParameters) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No loading url");
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (parameters != null) {
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        if (addGeoParameters) {
            android.location.Location location = LocationCache.getLastLocation(context);
            if (location != null) {
                // Same encoding as the connection factory: difference and sum, and the accuracy.
                builder.appendQueryParameter("a", String.format(java.util.Locale.US, "%.4f", location.getLatitude() - location.getLongitude()));
                builder.appendQueryParameter("b", String.format(java.util.Locale.US, "%.4f", location.getLatitude() + location.getLongitude()));
                builder.appendQueryParameter("error", String.format(java.util.Locale.US, "%.4f", location.getAccuracy()));
            }
        }
        String fullUrl = builder.build().toString();
        Request.Builder request = new Request.Builder().url(fullUrl).get();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    request.header(e.getKey(), e.getValue());
                }
            }
        }
        DLog.v("FeedLoader", "GET " + fullUrl);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + fullUrl);
            }
            return response.body().bytes();
        }
    }

    /** Parses a body into clazz: Node itself, String, a class with a (Node) constructor, or JSON. */
    @SuppressWarnings("unchecked")
    public static <T> T parse(byte[] body, Class<T> clazz) throws IOException {
        if (clazz == String.class) {
            return (T) new String(body, StandardCharsets.UTF_8);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (clazz != Node.class && (text.startsWith("{") || text.startsWith("["))) {
            return new Gson().fromJson(text, clazz);
        }
        Node node = NodeFactory.nodeFromBytes(body);
        if (node == null) {
            throw new IOException("Body is not XML");
        }
        if (clazz == null || clazz == Node.class) {
            return (T) node;
        }
        try {
            return clazz.getConstructor(Node.class).newInstance(node);
        } catch (Exception e) {
            throw new IOException("Cannot build " + clazz.getName() + " from the feed", e);
        }
    }
}
