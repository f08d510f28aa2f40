/*
 * Lazily builds one OkHttpClient with ConnectionFactory.DEFAULT_TIMEOUT, in milliseconds, for both
 * connect and read, and returns that same client to every caller; the method is synchronized so
 * that concurrent first calls build only one client.
 */
package com.belravel.common.android.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's shared OkHttp client, with ConnectionFactory's timeouts. */
public class OkConnectionFactory {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(ConnectionFactory.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(ConnectionFactory.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
