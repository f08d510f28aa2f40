/*
 * Stands in for the device's own URL handlers: on a phone, java.net.URL hands http(s) to the
 * platform's OkHttp-based HttpURLConnection (com.android.okhttp, part of android-all). On the
 * JVM the JDK's HttpURLConnection answers instead, and it differs (e.g. a GET with
 * setFixedLengthStreamingMode(0) fails there). install() puts the platform handlers in place,
 * once per JVM, before the app makes requests; tests and the start command call it.
 */
package stubs.server;

import java.net.URL;

public class DeviceHttp {
    private static boolean installed;

    public static synchronized void install() {
        if (installed) return;
        try {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new com.android.okhttp.HttpHandler()
                    : "https".equals(protocol) ? new com.android.okhttp.HttpsHandler() : null);
        } catch (Error alreadySet) {
            // another sandbox of this JVM installed them already
        }
        installed = true;
    }
}
