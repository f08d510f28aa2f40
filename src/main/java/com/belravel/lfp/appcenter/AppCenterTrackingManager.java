/*
 * Reports analytics events to App Center through static methods that share one set of static
 * state. initializeAppCenter starts the SDK and records the client id and a UTC session stamp.
 * Each track method then asks getCommonProperties for a fresh map of identity, session, time and
 * sequence values. It adds the event's non-null or non-empty fields under keys from
 * AdditionalProperties, logs every pair and sends the map under an EventCategory name.
 * initializeAppCenter should run first; otherwise clientId is sent as null and the session id ends
 * in "_null".
 */
package com.belravel.lfp.appcenter;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.LfpMenuItemAnalyticsEvents;
import com.belravel.common.android.util.DLog;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.events.AppCenterAdImpressionEvent;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.appcenter.events.AppCenterVideoEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.util.config.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppCenterTrackingManager {

    private static final String TAG = AppCenterTrackingManager.class.getSimpleName();
    /**
     * Set once by initializeAppCenter to a 14-digit UTC stamp running from year to second;
     * getCommonProperties appends it to the guest id to build the session id.
     */
    private static String sessionId;
    /**
     * Client id passed to initializeAppCenter and copied into every event; it stays null until
     * that call.
     */
    private static String clientId;
    /**
     * Becomes true only after start and the session stamp both succeed; an exception in
     * initializeAppCenter leaves it false.
     */
    private static boolean isInitialized;
    /**
     * Counter shared by every event in the process, raised once per getCommonProperties call, so
     * the first event carries "1".
     */
    private static int eventSequence = 0;

    /**
     * Any exception is caught and logged here, so callers can't tell success from failure except
     * through isIsInitialized.
     */
    public static void initializeAppCenter(Application application, String id) {
        try {
            clientId = id;
            // Registers the Analytics service with the app secret from resources; none of the
            // track methods check isIsInitialized before calling Analytics.trackEvent.
            AppCenter.start(application, application.getString(R.string.APP_CENTER_SECRET),
                    Analytics.class);
            //code to generate .NET Ticks used in app center event properties//
            Long timeInTicks = (long) Math.floor((System.currentTimeMillis() / 1000) * 10000000L) + 621355968000000000L;

            // The session stamp is formatted in UTC so it doesn't depend on the device time zone.
            TimeZone tz = TimeZone.getTimeZone("UTC");
            DateFormat appCenterSessionTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            appCenterSessionTime.setTimeZone(tz);
            String sessionTimeInUTC = appCenterSessionTime.format(new Date());
            sessionId = sessionTimeInUTC;
            Log.d(TAG, "initializeAppCenter() called with: application = [" + sessionId + "], id = [" + id + "]");
            isInitialized = true;
        } catch (Exception e) {
            DLog.v("AppCenter", "Error Initializing AppCenter");
        }
    }

    /**
     * True only when the config reports the LFP app and initializeAppCenter finished without an
     * exception.
     */
    public static boolean isIsInitialized() {
        return (Config.isLFPApp() && isInitialized);
    }

    /**
     * Builds a new map on each call, so callers can add keys to it freely, and it advances
     * eventSequence even when the caller later sends nothing.
     */
    public static HashMap<String, String> getCommonProperties() {
        String guestId = AnalyticsManager.advertisingId;
        String dspRegisteredUserId = BelravelAccountManager.getDspRegisteredUserId();
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The literal '000Z' pads milliseconds to six digits and adds a Z, so 789 ms becomes
        // ".789000Z".
        DateFormat eventTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US);
        eventTimeFormat.setTimeZone(tz);
        String eventTimeInUTC = eventTimeFormat.format(new Date());

        //code to generate .NET Ticks used in app center event properties//
        Long timeInTicks = (long) Math.floor(System.currentTimeMillis() * 10000L) + 621355968000000000L;
        eventSequence += 1;

        HashMap<String, String> commonProperties = new HashMap<>();
        // Without an advertising id, userId, registeredUserId, guestId and sessionId are all left
        // out of the map.
        if (guestId != null) {
            // The registered id is used only when the user is authenticated and that id is
            // non-empty; otherwise the guest id stands in.
            commonProperties.put(CommonProperties.userId.name,
                    (!BelravelAccountManager.isUserAuthenticated() || TextUtils.isEmpty(dspRegisteredUserId) ?
                            guestId : dspRegisteredUserId));

            if (BelravelAccountManager.isUserAuthenticated() && !TextUtils.isEmpty(dspRegisteredUserId)) {
                commonProperties.put(CommonProperties.registeredUserId.name,
                        dspRegisteredUserId);
            }

            commonProperties.put(CommonProperties.guestId.name, guestId);
            // The session id joins the guest id and the init stamp with "_"; if
            // initializeAppCenter never ran, Java string joining writes "null" for the stamp.
            commonProperties.put(CommonProperties.sessionId.name, guestId + "_" + sessionId);
        }

        // "Registered" needs authentication and a linked DSP account, which is a different test
        // from the one for registeredUserId. An authenticated user with a DSP id but no linked
        // account therefore gets registeredUserId and the type "Guest".
        commonProperties.put(CommonProperties.userType.name, (BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT) ? "Registered" : "Guest"));

        // The app version is a fixed literal, not read from the installed package.
        commonProperties.put(CommonProperties.appVersion.name, "1.5.3");
        commonProperties.put(CommonProperties.language.name, Locale.getDefault().getLanguage());
        commonProperties.put(CommonProperties.clientId.name, clientId);
        // Ticks count 100-nanosecond units: each millisecond adds 10000, and the constant moves
        // the count from the Unix epoch to the .NET tick origin.
        commonProperties.put(CommonProperties.ticks.name, timeInTicks.toString());
        commonProperties.put(CommonProperties.eventTime.name, eventTimeInUTC);
        commonProperties.put(CommonProperties.eventSequence.name, Integer.toString(eventSequence));

        return commonProperties;
    }


    /**
     * The whole body sits in a try block, so any exception, including a null event, is logged and
     * dropped instead of reaching the caller.
     */
    public static void trackScreenViewEvent(AppCenterScreenViewEvent event) {

        try {
            HashMap<String, String> commonProperties = getCommonProperties();

            // With no screen name the event isn't sent, but the sequence number has already been
            // used by getCommonProperties.
            if (event.getScreenName() == null) return;

            commonProperties.put(AdditionalProperties.screenName.name, event.getScreenName());

            if (event.getJornada() != null) {
                commonProperties.put(AdditionalProperties.jornada.name, event.getJornada());
            }
            if (event.getTemporada() != null) {
                commonProperties.put(AdditionalProperties.temporada.name, event.getTemporada());
            }
            if (event.getCompeticion() != null) {
                commonProperties.put(AdditionalProperties.competicion.name, event.getCompeticion());
            }
            if (event.getEquipo() != null) {
                commonProperties.put(AdditionalProperties.equipo.name, event.getEquipo());
            }
            if (event.getEstadistica() != null) {
                commonProperties.put(AdditionalProperties.estadistica.name, event.getEstadistica());
            }
            if (event.getPartido() != null) {
                commonProperties.put(AdditionalProperties.partido.name, event.getPartido());
            }
            if (event.getJugador() != null) {
                commonProperties.put(AdditionalProperties.jugador.name, event.getJugador());
            }
            if (event.getCodigoPais() != null) {
                commonProperties.put(AdditionalProperties.codigoPais.name, event.getCodigoPais());
            }
            if (event.getTituloNoticia() != null) {
                commonProperties.put(AdditionalProperties.tituloNoticia.name, event.getTituloNoticia());
            }
            // Menu type is skipped when empty as well as when null, while the other fields here
            // are skipped only when null.
            if (!TextUtils.isEmpty(event.getMenuType())) {
                commonProperties.put(AdditionalProperties.menuType.name, event.getMenuType());
            }

            for (Map.Entry<String, String> entry : commonProperties.entrySet()) {
                Log.d(TAG, "Key: [" + entry.getKey() + "], Value: [" + entry.getValue() + "]");
            }
            // All values are strings; the keys are the "Mdp." names from the enums, not the enum
            // constant names.
            Analytics.trackEvent(EventCategory.screenView.name, commonProperties);

        } catch (Exception e) {
            DLog.v("Exception", "Error in AppCenter reporting");
        }

    }

    /**
     * Unlike trackScreenViewEvent there is no try block, so exceptions reach the caller;
     * estadistica and codigoPais aren't copied for navigation events.
     */
    public static void trackNavigationEvent(AppCenterNavigationEvent event) {

        HashMap<String, String> commonProperties = getCommonProperties();

        if (event.getTrigger() != null) {
            commonProperties.put(AdditionalProperties.trigger.name, event.getTrigger());
        }
        if (event.getFrom() != null) {
            commonProperties.put(AdditionalProperties.from.name, event.getFrom());
        }
        if (event.getTo() != null) {
            commonProperties.put(AdditionalProperties.to.name, event.getTo());
        }

        if (event.getMenuType() != null) {
            commonProperties.put(AdditionalProperties.menuType.name, event.getMenuType());
        }

        if (event.getJornada() != null) {
            commonProperties.put(AdditionalProperties.jornada.name, event.getJornada());
        }
        if (event.getTemporada() != null) {
            commonProperties.put(AdditionalProperties.temporada.name, event.getTemporada());
        }
        if (event.getCompeticion() != null) {
            commonProperties.put(AdditionalProperties.competicion.name, event.getCompeticion());
        }
        if (event.getEquipo() != null) {
            commonProperties.put(AdditionalProperties.equipo.name, event.getEquipo());
        }
        if (event.getPartido() != null) {
            commonProperties.put(AdditionalProperties.partido.name, event.getPartido());
        }
        if (event.getJugador() != null) {
            commonProperties.put(AdditionalProperties.jugador.name, event.getJugador());
        }
        if (event.getTituloNoticia() != null) {
            commonProperties.put(AdditionalProperties.tituloNoticia.name, event.getTituloNoticia());
        }

        for (Map.Entry<String, String> entry : commonProperties.entrySet()) {
            Log.d(TAG, "Key: [" + entry.getKey() + "], Value: [" + entry.getValue() + "]");
        }
        Analytics.trackEvent(EventCategory.navigation.name, commonProperties);

    }

    /**
     * Reads the event's public fields directly, and skips trigger, from and to when they are null
     * or empty.
     */
    public static void trackMenuAnalytics(LfpMenuItemAnalyticsEvents event) {

        HashMap<String, String> commonProperties = getCommonProperties();

        if (!TextUtils.isEmpty(event.trigger)) {
            commonProperties.put(AdditionalProperties.trigger.name, event.trigger);
        }
        if (!TextUtils.isEmpty(event.from)) {
            commonProperties.put(AdditionalProperties.from.name, event.from);
        }
        if (!TextUtils.isEmpty(event.to)) {
            commonProperties.put(AdditionalProperties.to.name, event.to);
        }

        // Menu type always comes from Config here, not from the event, and is added even if the
        // value is null.
        commonProperties.put(AdditionalProperties.menuType.name, Config.getMenuType());

        // One event type yields two categories: navigation events go out as-is, while the rest
        // become a screen view with the fixed screen name "menu".
        if (event.isNavigation) {

            Analytics.trackEvent(EventCategory.navigation.name, commonProperties);

        } else {

            commonProperties.put(AdditionalProperties.screenName.name, "menu");

            Analytics.trackEvent(EventCategory.screenView.name, commonProperties);
        }

        // Logging runs after sending, but the map isn't changed after trackEvent, so the log shows
        // exactly what was sent.
        for (Map.Entry<String, String> entry : commonProperties.entrySet()) {
            Log.d(TAG, "Key: [" + entry.getKey() + "], Value: [" + entry.getValue() + "]");
        }

    }


    public static void trackAdImpressionEvent(AppCenterAdImpressionEvent event) {
    }

    public static void trackVideoEvent(AppCenterVideoEvent event) {
    }

    /**
     * Keys added to every event by getCommonProperties; each constant's name field holds the
     * string key that is sent.
     */
    public enum CommonProperties {

        userId("Mdp.UserId"),
        userType("Mdp.UserType"),
        guestId("Mdp.GuestId"),
        registeredUserId("Mdp.RegisteredUserId"),
        sessionId("Mdp.SessionId"),
        appVersion("Mdp.AppVersion"),
        language("Mdp.Language"),
        clientId("Mdp.ClientId"),
        ticks("Mdp.Ticks"),
        eventTime("Mdp.EventTime"),
        eventSequence("Mdp.EventSequence");

        String name;


        CommonProperties(String name) {
            this.name = name;
        }

    }


    /**
     * Event-specific keys; the track methods add one only when the event supplies a value for it.
     */
    public enum AdditionalProperties {

        screenName("Mdp.ScreenName"),
        jornada("Mdp.Jornada"),
        temporada("Mdp.Temporada"),
        competicion("Mdp.Competicion"),
        equipo("Mdp.Equipo"),
        estadistica("Mdp.Estadistica"),
        partido("Mdp.Partido"),
        jugador("Mdp.Jugador"),
        tituloNoticia("Mdp.TituloNoticia"),
        codigoPais("Mdp.CodigoPais"),
        action("Mdp.Action"),
        label("Mdp.Label"),
        trigger("Mdp.TriggeredBy"),
        from("Mdp.FromView"),
        to("Mdp.ToView"),
        videoName("Mdp.VideoName"),
        videoId("Mdp.VideoId"),
        videoAction("Mdp.VideoAction"),
        menuType("Mdp.MenuType"),
        videoSubscriptionId("Mdp.VideoSubscriptionId"),
        advertisementId("Mdp.IdAdvertisement");

        String name;

        AdditionalProperties(String name) {
            this.name = name;
        }
    }

    /**
     * Event names passed to Analytics.trackEvent; the category decides how App Center groups the
     * event, while the properties map carries its details.
     */
    public enum EventCategory {
        screenView("Mdp.Apps.Android.ScreenView"),
        interaction("Mdp.Apps.Android.Interaction"),
        navigation("Mdp.Apps.Android.Navigation"),
        video("Mdp.Apps.Android.Video"),
        AdImpression("Mdp.Apps.Android.AdImpression");

        String name;

        EventCategory(String name) {
            this.name = name;
        }
    }

    /**
     * Sends an interaction event holding action and label plus a subset of the context fields
     * (jornada, temporada, competicion, partido). Like trackNavigationEvent it has no try block,
     * so a null event or other failure throws to the caller.
     */
    public static void trackInteractionEvent(AppCenterInteractionEvent event) {

        HashMap<String, String> commonProperties = getCommonProperties();

        if (event.getAction() != null) {
            commonProperties.put(AdditionalProperties.action.name, event.getAction());
        }
        if (event.getLabel() != null) {
            commonProperties.put(AdditionalProperties.label.name, event.getLabel());
        }
        if (event.getJornada() != null) {
            commonProperties.put(AdditionalProperties.jornada.name, event.getJornada());
        }
        if (event.getTemporada() != null) {
            commonProperties.put(AdditionalProperties.temporada.name, event.getTemporada());
        }
        if (event.getCompeticion() != null) {
            commonProperties.put(AdditionalProperties.competicion.name, event.getCompeticion());
        }
        if (event.getPartido() != null) {
            commonProperties.put(AdditionalProperties.partido.name, event.getPartido());
        }

        for (Map.Entry<String, String> entry : commonProperties.entrySet()) {
            Log.d(TAG, "Key: [" + entry.getKey() + "], Value: [" + entry.getValue() + "]");
        }

        Analytics.trackEvent(EventCategory.interaction.name, commonProperties);

    }
}
