/*
 * Keeps this device's push registration and its per-topic push choices in step with the push
 * server and with the "C2DM Preferences File Name" preferences. initialize(Context) must run
 * first: it stores the application context, reads the server URL and the saved flags, and starts a
 * background load of the tag list. optIn and updateSetting build XML requests, send them through
 * post on their own threads, save the outcome, and hand results back through deliver and
 * deliverSettings. The static fields hold the state shared by all callers; tagData stays null
 * until a tag list has loaded.
 */
package com.belravel.nba.mobile.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Push notifications: opt-in of this device with the push server (push_server_url), and which
 * push tags (topics) it receives. The state is kept in the "C2DM Preferences File Name"
 * preferences; initialize(Context) restores it and loads the tag list. Listener calls arrive on
 * the main thread.
 */
public class BetterC2DMManager {

    /**
     * Every push setting is kept in this one preferences file, which prefs() opens.
     */
    private static final String PREFS = "C2DM Preferences File Name";
    private static final String PREF_HAS_ACKED = "Pref Has Acked";
    private static final String PREF_OPTED_IN = "Pref Has Opted In";
    private static final String PREF_REGISTRATION_ID = "Pref Registration Id";
    /**
     * Used as a prefix joined to a tag id, so a tag's stored choice lives under a key such as
     * "Pref Tag GEOFENCED_PUSH".
     */
    private static final String PREF_TAG = "Pref Tag ";

    /** The user has answered the push prompt. */
    public static boolean HAS_ACKED = false;
    /** The device is registered for push. */
    public static boolean HAS_OPTED_IN = false;

    /**
     * Stays null until initialize runs; optIn and updateSetting check it before doing anything,
     * and prefs() needs it.
     */
    private static Context context;
    private static String serverUrl = "";
    private static String registrationId;
    private static NotificationTags tagData;
    /**
     * Bound to the main looper so that listener callbacks run on the UI thread, even though the
     * network work runs on background threads.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public enum C2DMCode {
        SUCCESS,
        NOT_INITIALIZED,
        NETWORK_ERROR,
        SERVER_ERROR
    }

    public interface RegistrationListener {
        void onRegistrationSuccess(C2DMCode code);

        void onRegistrationError(C2DMCode code);

        void onSettingsUpdateSuccess();

        void onSettingsUpdateError();
    }

    /** Restores the stored push state and loads the tag list in the background. */
    public static void initialize(Context ctx) {
        // Holding the application context rather than the caller's activity keeps a closed
        // activity from being retained by this static field.
        context = ctx.getApplicationContext();
        serverUrl = context.getString(ResourceCache.retrieveStringResourceId(context, "push_server_url"));
        SharedPreferences pref = prefs();
        HAS_ACKED = pref.getBoolean(PREF_HAS_ACKED, false);
        HAS_OPTED_IN = pref.getBoolean(PREF_OPTED_IN, false);
        registrationId = pref.getString(PREF_REGISTRATION_ID, null);
        // The tag list comes from the network, so it is loaded off the calling thread; getTagData
        // returns null until this finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadTagsSync();
            }
        }).start();
    }

    private static void loadTagsSync() {
        Connection con = ConnectionFactory.getConnectionNoParameters(serverUrl + "/tags");
        // node is null when the request fails or its body can't be parsed, and in both cases the
        // list is left unloaded.
        Node node = con.successfulResponse() ? NodeFactory.nodeFromBytes(con.data) : null;
        if (node == null) {
            DLog.v("C2DM", "Push tag list not loaded: " + con.code);
            return;
        }
        NotificationTags tags = new NotificationTags(node);
        SharedPreferences pref = prefs();
        // Each tag takes the user's saved choice, or enabled_by_default if the user never set one,
        // so server defaults apply only to untouched tags.
        for (NotificationTag tag : tags) {
            tag.enabled = pref.getBoolean(PREF_TAG + tag.tag_id, tag.enabled_by_default);
        }
        // The list is published only after every tag's enabled flag is filled in, so readers never
        // see half-prepared tags.
        tagData = tags;
    }

    /** The push tags, or null before the list has loaded. */
    public static NotificationTags getTagData() {
        return tagData;
    }

    public static boolean isRegistered() {
        // Both the flag and a stored id are needed; an opt-in whose reply carried no id leaves
        // this false.
        return HAS_OPTED_IN && registrationId != null;
    }

    /** Location-based push is on when the device is registered and its GEOFENCED_PUSH tag is enabled. */
    public static boolean geofencedPushEnabled(Context ctx) {
        if (!isRegistered() || tagData == null) return false;
        for (NotificationTag tag : tagData) {
            if (tag.tag_id.equals("GEOFENCED_PUSH")) return tag.enabled;
        }
        return false;
    }

    /**
     * Registers (true) or unregisters (false) this device with the push server:
     * POST /register or /unregister with &lt;PushRegistration&gt;&lt;DeviceId/&gt;&lt;YinzId/&gt;.
     */
    public static void optIn(final boolean optIn, final RegistrationListener listener) {
        // Without initialize there is no server URL or preferences file, so the listener gets
        // NOT_INITIALIZED at once.
        if (context == null) {
            deliver(listener, false, C2DMCode.NOT_INITIALIZED);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Node request = new Node("PushRegistration");
                request.addChild(new Node("DeviceId", AnalyticsManager.advertisingId == null ? "" : AnalyticsManager.advertisingId));
                request.addChild(new Node("YinzId", BelravelAccountManager.getYinzId()));
                // The id is sent only when one is known, for example when unregistering a device
                // that registered before.
                if (registrationId != null) request.addChild(new Node("RegistrationId", registrationId));
                Connection con = post(optIn ? "/register" : "/unregister", request);
                if (!con.successfulResponse()) {
                    // A failed response whose code is 200, or any code of 300 or more, is reported
                    // as SERVER_ERROR; any other code, such as one below 200, is reported as
                    // NETWORK_ERROR.
                    deliver(listener, false, con.code == 200 || con.code >= 300 ? C2DMCode.SERVER_ERROR : C2DMCode.NETWORK_ERROR);
                    return;
                }
                Node reply = NodeFactory.nodeFromBytes(con.data);
                // On unregister, or when the reply is unreadable, the id is cleared; on register
                // it takes the reply's RegistrationId text.
                registrationId = optIn && reply != null ? reply.getTextForChild("RegistrationId") : null;
                // An empty or missing id leaves the device opted out, yet SUCCESS is still
                // delivered below because the request itself succeeded.
                HAS_OPTED_IN = optIn && registrationId != null && !registrationId.isEmpty();
                prefs().edit().putBoolean(PREF_OPTED_IN, HAS_OPTED_IN).putString(PREF_REGISTRATION_ID, registrationId).commit();
                // Retries the tag list here in case the load started by initialize failed.
                if (tagData == null) loadTagsSync();
                deliver(listener, true, C2DMCode.SUCCESS);
            }
        }).start();
    }

    public static void updateSetting(String tagId, boolean enabled, RegistrationListener listener) {
        updateSetting(new String[]{tagId}, new boolean[]{enabled}, listener);
    }

    /**
     * Sends the new state of each tag (tagIds[i] gets values[i]) to the push server:
     * POST /settings with &lt;PushSettings&gt;&lt;RegistrationId/&gt;&lt;Tag id=".." enabled=".."/&gt;...
     */
    public static void updateSetting(final String[] tagIds, final boolean[] values, final RegistrationListener listener) {
        // Settings are tied to a registration id, so an unregistered or uninitialised manager
        // reports a settings error without sending anything.
        if (context == null || !isRegistered()) {
            deliverSettings(listener, false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Node request = new Node("PushSettings");
                request.addChild(new Node("RegistrationId", registrationId));
                for (int i = 0; i < tagIds.length; i++) {
                    Node tag = new Node("Tag");
                    tag.setAttribute("id", tagIds[i]);
                    tag.setAttribute("enabled", String.valueOf(values[i]));
                    request.addChild(tag);
                }
                Connection con = post("/settings", request);
                // Only an exact 200 counts as success here, unlike optIn, which goes by
                // successfulResponse.
                if (con.code != 200) {
                    deliverSettings(listener, false);
                    return;
                }
                SharedPreferences.Editor editor = prefs().edit();
                // Each change is saved under its tag's key and also copied into the loaded list,
                // so getTagData reflects it without a reload.
                for (int i = 0; i < tagIds.length; i++) {
                    editor.putBoolean(PREF_TAG + tagIds[i], values[i]);
                    if (tagData != null) {
                        for (NotificationTag tag : tagData) {
                            if (tag.tag_id.equals(tagIds[i])) tag.enabled = values[i];
                        }
                    }
                }
                editor.commit();
                deliverSettings(listener, true);
            }
        }).start();
    }

    private static Connection post(String path, Node body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml");
        // The body is the node's network string, prefixed with an XML declaration and encoded as
        // UTF-8, sent with an application/xml content type.
        return ConnectionFactory.getConnection(serverUrl + path, ConnectionFactory.RequestMethod.POST,
                ("<?xml version=\"1.0\"?>" + body.toNetworkString()).getBytes(StandardCharsets.UTF_8),
                headers, null, true, true, false);
    }

    /**
     * A null listener is allowed, and the result is then dropped; otherwise it is posted to the
     * main thread.
     */
    private static void deliver(final RegistrationListener listener, final boolean ok, final C2DMCode code) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) listener.onRegistrationSuccess(code);
                else listener.onRegistrationError(code);
            }
        });
    }

    private static void deliverSettings(final RegistrationListener listener, final boolean ok) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) listener.onSettingsUpdateSuccess();
                else listener.onSettingsUpdateError();
            }
        });
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
