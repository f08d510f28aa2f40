package com.belravel.lfp.tracking;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.LfpMenuItemAnalyticsEvents;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.util.config.Config;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.microsoft.appcenter.AppCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the tracking SDKs started as the app starts them, the events the tracking buses carry
 * reach App Center (its log store, from which it uploads) and Firebase Analytics (its event
 * listeners) with the properties the managers build. The buses' subscriber, LaLigaApplication, is
 * out of the compile, so its handlers' calls are made here as it makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingBusTest {

    @Test
    public void eventsReachAppCenterAndFirebase() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // normal permissions, granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        AnalyticsManager.advertisingId = "ad-id-1";
        GDPRManager.initializeDevice(app);
        GDPRManager.getTermsConditionsConfig().toBlocking().first(); // the legal config gives the default country
        AppCenter.setNetworkRequestsAllowed(false); // App Center's ingestion isn't reachable from here

        // as LaLigaApplication does when NBAHomeActivity is created
        AppCenterTrackingManager.initializeAppCenter(app, app.getString(R.string.APP_CENTER_CLIENT_ID));
        FirebaseTrackingManager.initializeFirebaseAnalytics(app);
        final List<Object[]> firebase = new CopyOnWriteArrayList<>();
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener((origin, name, params, time) -> firebase.add(new Object[]{name, params}));

        long before = System.currentTimeMillis();
        // posted on the buses whose handlers the app's start-up (LaLigaApplication) registered
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent("Button", "GoTo_PlayerProfile", "From_Club_Team-Roaster", "Player Nine", ""));
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Home", "Portada"));
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent("Button", "GoTo_PlayerProfile", "From_Club_Team-Roaster", "Player Nine", ""));
        RxBus.getNamedInstance("LFP_MENU_TRACKING_BUS").post(new LfpMenuItemAnalyticsEvents("From_Home", "GoTo_Standings", "Menu", false));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> props = appCenterEvent(app, "Mdp.Apps.Android.Navigation");
        assertEquals("Button", props.get("Mdp.TriggeredBy"));
        assertEquals("GoTo_PlayerProfile", props.get("Mdp.ToView"));
        assertEquals("From_Club_Team-Roaster", props.get("Mdp.FromView"));
        assertEquals("Player Nine", props.get("Mdp.Jugador"));
        assertEquals("ad-id-1", props.get("Mdp.GuestId"));
        assertTrue(props.get("Mdp.SessionId").startsWith("ad-id-1_"));
        assertEquals("Guest", props.get("Mdp.UserType"));
        assertEquals(app.getString(R.string.APP_CENTER_CLIENT_ID), props.get("Mdp.ClientId"));
        // .NET ticks of the event's millisecond; the event time has the milliseconds, then 000
        long ticksMillis = (Long.parseLong(props.get("Mdp.Ticks")) - 621355968000000000L) / 10000;
        assertTrue(ticksMillis >= before && ticksMillis <= System.currentTimeMillis());
        assertTrue(props.get("Mdp.EventTime"), props.get("Mdp.EventTime").matches(".*:\\d\\d\\.\\d{3}000Z"));
        Map<String, String> menuView = appCenterEvent(app, "Mdp.Apps.Android.ScreenView");
        assertEquals("menu", menuView.get("Mdp.ScreenName"));
        assertEquals(Config.getMenuType(), menuView.get("Mdp.MenuType"));

        Bundle screen = firebaseEvent(firebase, "openScreen", "screenName", "Home");
        assertEquals("Portada", screen.getString("contentGroup"));
        Bundle navigation = firebaseEvent(firebase, "navigationEvent", "eventCategory", "Button");
        assertEquals("GoTo_PlayerProfile", navigation.getString("eventAction"));
        assertEquals("From_Club_Team-Roaster", navigation.getString("eventLabel"));
        assertEquals("Player Nine", navigation.getString("jugador"));
        Bundle menuScreen = firebaseEvent(firebase, "openScreen", "screenName", "menu");
        assertEquals("GoTo_Standings", menuScreen.getString("eventAction"));
        assertEquals(Config.getMenuType(), menuScreen.getString("menuType"));
    }

    /** The first event of that name with key = value that Firebase Analytics has logged, once it has. */
    private static Bundle firebaseEvent(List<Object[]> events, String name, String key, String value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Object[] event : events) {
                Bundle params = (Bundle) event[1];
                if (name.equals(event[0]) && value.equals(params.getString(key))) return params;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Firebase has no " + name + " with " + key + "=" + value + ": " + events.size() + " events");
    }

    /** The properties of the first event of that name in App Center's log store, once it is there. */
    private static Map<String, String> appCenterEvent(Application app, String name) throws Exception {
        File store = app.getDatabasePath("com.microsoft.appcenter.persistence");
        for (int i = 0; i < 200; i++) {
            if (store.exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor c = db.rawQuery("SELECT log FROM logs WHERE type = 'event'", null)) {
                    while (c.moveToNext()) {
                        JSONObject log = new JSONObject(c.getString(0));
                        if (name.equals(log.optString("name"))) {
                            Map<String, String> props = new HashMap<>();
                            JSONArray typed = log.getJSONArray("typedProperties");
                            for (int p = 0; p < typed.length(); p++) {
                                props.put(typed.getJSONObject(p).getString("name"), typed.getJSONObject(p).getString("value"));
                            }
                            return props;
                        }
                    }
                } catch (android.database.sqlite.SQLiteException notYet) {
                    // the store is created before its table
                } finally {
                    db.close();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("App Center has no " + name + " event");
    }
}
