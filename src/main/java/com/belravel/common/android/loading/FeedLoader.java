package com.belravel.common.android.loading;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The framework's feed request, shared by the loading screens, DataLoader and the menu: a GET of
 * the url with the extra query parameters and headers (and the device location when asked), the
 * body parsed into a Node, or into the given class (built from the Node, or from JSON).
 */
public final class FeedLoader {

    private FeedLoader() {
    }

    /**
     * Runs on the calling (background) thread, through the framework's ConnectionFactory (default
     * headers and parameters, geo parameters when asked and reporting is on, redirects); throws on
     * a network failure or an unsuccessful answer. The context is the caller's (any will do).
     */
    public static byte[] fetch(Context context, String url, Map<String, String> parameters,
                               Map<String, String> headers, boolean addGeoParameters) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No loading url");
        }
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null,
                headers == null ? null : new HashMap<>(headers), parameters == null ? null : new HashMap<>(parameters),
                true, addGeoParameters, true, ConnectionFactory.DEFAULT_TIMEOUT, ConnectionFactory.DEFAULT_TIMEOUT);
        if (!connection.successfulResponse()) {
            throw new IOException("HTTP " + connection.code + " for " + url, connection.exception);
        }
        return connection.data;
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
