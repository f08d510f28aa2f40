/*
 * Sends the app's analytics to Firebase Analytics through static methods that share one
 * FirebaseAnalytics instance, which initializeFirebaseAnalytics sets up. Each track method turns
 * an event object into a Bundle and logs it under an event name from EventCategory. The Bundle
 * keys come from AdditionalProperties, and empty fields are left out. Before logging, each track
 * method checks isFirstEvent and, once AnalyticsManager.advertisingId is known, pushes user
 * properties through setUserProperty. The screen view and interaction paths also send userId and
 * userCountry and then clear the flag, while the navigation and menu paths only send guestId and
 * deviceId. All state and methods are static.
 */
package com.belravel.lfp.firebase;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.LfpMenuItemAnalyticsEvents;
import com.belravel.common.android.util.DLog;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.config.Config;

public class FirebaseTrackingManager {

    /**
     * Maps each kind of logged event to the Firebase event name passed to logEvent; screenView,
     * for example, is logged as "openScreen".
     */
    public enum EventCategory {
        screenView("openScreen"),
        interaction("interactionEvent"),
        navigation("navigationEvent"),
        video("videoEvent");

        /**
         * The Firebase event name. The track methods pass this field, not Enum.name(), and the two
         * differ for every constant here.
         */
        String name;

        EventCategory(String name) {
            this.name = name;
        }
    }

    /**
     * Bundle keys for event parameters. Most keys equal the constant's own name, but category,
     * action and label map to eventCategory, eventAction and eventLabel.
     */
    public enum AdditionalProperties {
        screenName("screenName"),
        jornada("jornada"),
        temporada("temporada"),
        competicion("competicion"),
        equipo("equipo"),
        estadistica("estadistica"),
        partido("partido"),
        jugador("jugador"),
        tituloNoticia("tituloNoticia"),
        codigoPais("codigoPais"),
        category("eventCategory"),
        action("eventAction"),
        label("eventLabel"),
        advertisementId("advertisementId"),
        contentGroup("contentGroup"),
        menuType("menuType"),
        homeType("homeType");

        /**
         * The Bundle key actually written; reading name() instead would send category rather than
         * eventCategory.
         */
        String name;

        AdditionalProperties(String name) {
            this.name = name;
        }
    }

    private static final String TAG = FirebaseTrackingManager.class.getSimpleName();
    /**
     * Shared by every track method and by setUserProperty. It stays null until
     * initializeFirebaseAnalytics succeeds, so calls made earlier hit a NullPointerException,
     * which only the screen view and interaction methods catch.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set only when getInstance returns without throwing, and never reset; read through
     * isIsInitialized.
     */
    private static boolean isInitialized;

    // User properties are set once, on the first event after the advertising id is known
    private static boolean isFirstEvent = true;

    /**
     * Must run before any tracking call, since every other method uses mFirebaseAnalytics
     * directly. A failure is logged with a fixed message and leaves both fields unchanged, so
     * isIsInitialized keeps returning false.
     */
    public static void initializeFirebaseAnalytics(Application application) {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
            isInitialized = true;
        } catch (Exception ex) {
            DLog.v("Firebase", "Error Initializing Firebase");
        }

    }

    /**
     * True only when the build is the LFP app and initialization succeeded. The track methods in
     * this class never read it.
     */
    public static boolean isIsInitialized() {
        return Config.isLFPApp() && isInitialized;
    }

    /**
     * Logs an "openScreen" event. An event without a screen name is dropped, but the first-event
     * block may already have set user properties by then. For example, screenName "home" and
     * contentGroup "portada" with all else null yields the Bundle {screenName=home,
     * contentGroup=portada}.
     */
    public static void trackScreenViewEvent(FirebaseScreenViewEvent firebaseScreenViewEvent) {
        try {
            if (isFirstEvent) {
                // While advertisingId is null the flag stays true, so this block is retried on
                // every later event.
                if (AnalyticsManager.advertisingId != null) {
                    setUserProperty("guestId", AnalyticsManager.advertisingId);
                    setUserProperty("deviceId", AnalyticsManager.advertisingId);
                    // userId is only sent if the user is signed in at this first event. This
                    // method does not resend it after a later sign-in, because the flag is cleared
                    // below.
                    if (BelravelAccountManager.isUserAuthenticated() && !TextUtils.isEmpty(BelravelAccountManager.getDspRegisteredUserId()))
                        setUserProperty("userId", BelravelAccountManager.getDspRegisteredUserId());
                    // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                    // default country from the terms-and-conditions config.
                    setUserProperty("userCountry", TextUtils.isEmpty(BelravelAccountManager.getUserCountry()) ? TermsConditionsConfigSingleton.INSTANCE.getConfig().getDefaultCountry() : BelravelAccountManager.getUserCountry());
                    // Cleared only here and in the interaction path, after userCountry has been
                    // sent.
                    isFirstEvent = false;
                }
            }

            // Each optional field below is added only when non-null; an empty string is still
            // sent.
            Bundle params = new Bundle();

            if (firebaseScreenViewEvent.getScreenName() == null) {
                return;
            } else {
                params.putString(AdditionalProperties.screenName.name, firebaseScreenViewEvent.getScreenName());
            }

            if (firebaseScreenViewEvent.getCategory() != null) {
                params.putString(AdditionalProperties.category.name, firebaseScreenViewEvent.getCategory());
            }

            if (firebaseScreenViewEvent.getContentGroup() != null) {
                params.putString(AdditionalProperties.contentGroup.name, firebaseScreenViewEvent.getContentGroup());
            }

            if (firebaseScreenViewEvent.getHomeType() != null) {
                params.putString(AdditionalProperties.homeType.name, firebaseScreenViewEvent.getHomeType());
            }

            if (firebaseScreenViewEvent.getMenuType() != null) {
                params.putString(AdditionalProperties.menuType.name, firebaseScreenViewEvent.getMenuType());
            }

            if (firebaseScreenViewEvent.getJornada() != null) {
                params.putString(AdditionalProperties.jornada.name, firebaseScreenViewEvent.getJornada());
            }
            if (firebaseScreenViewEvent.getTemporada() != null) {
                params.putString(AdditionalProperties.temporada.name, firebaseScreenViewEvent.getTemporada());
            }
            if (firebaseScreenViewEvent.getCompeticion() != null) {
                params.putString(AdditionalProperties.competicion.name, firebaseScreenViewEvent.getCompeticion());
            }
            if (firebaseScreenViewEvent.getEquipo() != null) {
                params.putString(AdditionalProperties.equipo.name, firebaseScreenViewEvent.getEquipo());
            }
            if (firebaseScreenViewEvent.getEstadistica() != null) {
                params.putString(AdditionalProperties.estadistica.name, firebaseScreenViewEvent.getEstadistica());
            }
            if (firebaseScreenViewEvent.getPartido() != null) {
                params.putString(AdditionalProperties.partido.name, firebaseScreenViewEvent.getPartido());
            }
            if (firebaseScreenViewEvent.getJugador() != null) {
                params.putString(AdditionalProperties.jugador.name, firebaseScreenViewEvent.getJugador());
            }
            if (firebaseScreenViewEvent.getCodigoPais() != null) {
                params.putString(AdditionalProperties.codigoPais.name, firebaseScreenViewEvent.getCodigoPais());
            }

            if (firebaseScreenViewEvent.getTituloNoticia() != null) {
                params.putString(AdditionalProperties.tituloNoticia.name, firebaseScreenViewEvent.getTituloNoticia());
            }

            mFirebaseAnalytics.logEvent(EventCategory.screenView.name, params);

            Log.d(TAG, "trackScreenViewEvent() called with: event = [" + params.toString() + "]");
        } catch (Exception ex) {
            // Any exception, including a null event or an uninitialized mFirebaseAnalytics, is
            // swallowed and logged with a fixed message without its details, so the event is lost
            // without notice to the caller.
            DLog.v("Exception", "Firebase reporting Exception");
        }
    }

    /**
     * Logs an "interactionEvent" with the same first-event handling as screen views. Here the
     * required field is the action, sent as eventAction, and an event without one is dropped.
     * Label and category go out as eventLabel and eventCategory, alongside the same optional
     * context fields.
     */
    public static void trackUserInteractionEvent(FirebaseUserInteractionEvent firebaseUserInteractionEvent) {
        try {
            if (isFirstEvent) {
                if (AnalyticsManager.advertisingId != null) {
                    setUserProperty("guestId", AnalyticsManager.advertisingId);
                    setUserProperty("deviceId", AnalyticsManager.advertisingId);
                    if (BelravelAccountManager.isUserAuthenticated() && !TextUtils.isEmpty(BelravelAccountManager.getDspRegisteredUserId()))
                        setUserProperty("userId", BelravelAccountManager.getDspRegisteredUserId());
                    setUserProperty("userCountry", TextUtils.isEmpty(BelravelAccountManager.getUserCountry()) ? TermsConditionsConfigSingleton.INSTANCE.getConfig().getDefaultCountry() : BelravelAccountManager.getUserCountry());
                    isFirstEvent = false;
                }
            }

            Bundle params = new Bundle();

            if (firebaseUserInteractionEvent.getAction() == null) {
                return;
            } else {
                params.putString(AdditionalProperties.action.name, firebaseUserInteractionEvent.getAction());
            }

            if (firebaseUserInteractionEvent.getLabel() != null) {
                params.putString(AdditionalProperties.label.name, firebaseUserInteractionEvent.getLabel());
            }

            if (firebaseUserInteractionEvent.getCategory() != null) {
                params.putString(AdditionalProperties.category.name, firebaseUserInteractionEvent.getCategory());
            }
            if (firebaseUserInteractionEvent.getContentGroup() != null) {
                params.putString(AdditionalProperties.contentGroup.name, firebaseUserInteractionEvent.getContentGroup());
            }
            if (firebaseUserInteractionEvent.getHomeType() != null) {
                params.putString(AdditionalProperties.homeType.name, firebaseUserInteractionEvent.getHomeType());
            }
            if (firebaseUserInteractionEvent.getMenuType() != null) {
                params.putString(AdditionalProperties.menuType.name, firebaseUserInteractionEvent.getMenuType());
            }

            if (firebaseUserInteractionEvent.getJornada() != null) {
                params.putString(AdditionalProperties.jornada.name, firebaseUserInteractionEvent.getJornada());
            }
            if (firebaseUserInteractionEvent.getTemporada() != null) {
                params.putString(AdditionalProperties.temporada.name, firebaseUserInteractionEvent.getTemporada());
            }
            if (firebaseUserInteractionEvent.getCompeticion() != null) {
                params.putString(AdditionalProperties.competicion.name, firebaseUserInteractionEvent.getCompeticion());
            }
            if (firebaseUserInteractionEvent.getEquipo() != null) {
                params.putString(AdditionalProperties.equipo.name, firebaseUserInteractionEvent.getEquipo());
            }
            if (firebaseUserInteractionEvent.getEstadistica() != null) {
                params.putString(AdditionalProperties.estadistica.name, firebaseUserInteractionEvent.getEstadistica());
            }
            if (firebaseUserInteractionEvent.getPartido() != null) {
                params.putString(AdditionalProperties.partido.name, firebaseUserInteractionEvent.getPartido());
            }
            if (firebaseUserInteractionEvent.getJugador() != null) {
                params.putString(AdditionalProperties.jugador.name, firebaseUserInteractionEvent.getJugador());
            }
            if (firebaseUserInteractionEvent.getCodigoPais() != null) {
                params.putString(AdditionalProperties.codigoPais.name, firebaseUserInteractionEvent.getCodigoPais());
            }

            if (firebaseUserInteractionEvent.getTituloNoticia() != null) {
                params.putString(AdditionalProperties.tituloNoticia.name, firebaseUserInteractionEvent.getTituloNoticia());
            }
            Log.d(TAG, "trackUserInteractionEvent() called with: event = [" + params.toString() + "]");
            mFirebaseAnalytics.logEvent(EventCategory.interaction.name, params);
        } catch (Exception ex) {
            // Same handling as the screen view path: the exception is swallowed and the event is
            // not logged.
            DLog.v("Exception", "Firebase reporting Exception");
        }
    }

    /**
     * Logs a "navigationEvent" in which the destination goes to eventAction and the origin to
     * eventLabel. Every field is optional, so an event with all fields null is still logged, with
     * an empty Bundle. No try/catch surrounds this body, so a null event or an uninitialized
     * Firebase instance throws to the caller.
     */
    public static void trackNavigationEvent(FirebaseNavigationEvent firebaseNavigationEvent) {
        // Only guestId and deviceId are set here. The flag stays set, so the next screen view or
        // interaction still sends userId and userCountry.
        if (isFirstEvent) {
            if (AnalyticsManager.advertisingId != null) {
                setUserProperty("guestId", AnalyticsManager.advertisingId);
                setUserProperty("deviceId", AnalyticsManager.advertisingId);
            }
        }

        Bundle params = new Bundle();

        if (firebaseNavigationEvent.getCategory() != null) {
            params.putString(AdditionalProperties.category.name, firebaseNavigationEvent.getCategory());
        }
        if (firebaseNavigationEvent.getTo() != null) {
            params.putString(AdditionalProperties.action.name, firebaseNavigationEvent.getTo());
        }

        if (firebaseNavigationEvent.getFrom() != null) {
            params.putString(AdditionalProperties.label.name, firebaseNavigationEvent.getFrom());
        }

        if (firebaseNavigationEvent.getMenuType() != null) {
            params.putString(AdditionalProperties.menuType.name, firebaseNavigationEvent.getMenuType());
        }

        if (firebaseNavigationEvent.getJornada() != null) {
            params.putString(AdditionalProperties.jornada.name, firebaseNavigationEvent.getJornada());
        }

        if (firebaseNavigationEvent.getTemporada() != null) {
            params.putString(AdditionalProperties.temporada.name, firebaseNavigationEvent.getTemporada());
        }

        if (firebaseNavigationEvent.getCompeticion() != null) {
            params.putString(AdditionalProperties.competicion.name, firebaseNavigationEvent.getCompeticion());
        }

        if (firebaseNavigationEvent.getEquipo() != null) {
            params.putString(AdditionalProperties.equipo.name, firebaseNavigationEvent.getEquipo());
        }

        if (firebaseNavigationEvent.getPartido() != null) {
            params.putString(AdditionalProperties.partido.name, firebaseNavigationEvent.getPartido());
        }

        if (firebaseNavigationEvent.getJugador() != null) {
            params.putString(AdditionalProperties.jugador.name, firebaseNavigationEvent.getJugador());
        }

        if (firebaseNavigationEvent.getTituloNoticia() != null) {
            params.putString(AdditionalProperties.tituloNoticia.name, firebaseNavigationEvent.getTituloNoticia());
        }
        Log.d(TAG, "trackNavigationEvent() called with: event = [" + params.toString() + "]");
        mFirebaseAnalytics.logEvent(EventCategory.navigation.name, params);
    }

    /**
     * Logs a menu tap either as a navigation event or, when isNavigation is false, as an
     * "openScreen" event whose screenName and contentGroup are both fixed to "menu". Origin and
     * destination use the same eventLabel and eventAction keys as trackNavigationEvent, but empty
     * strings are skipped as well as nulls. For example, from "home", to "news" and isNavigation
     * false log {eventLabel=home, eventAction=news, menuType=Config.getMenuType(),
     * screenName=menu, contentGroup=menu}.
     */
    public static void trackMenuAnalytics(LfpMenuItemAnalyticsEvents eventData) {
        if (isFirstEvent) {
            if (AnalyticsManager.advertisingId != null) {
                setUserProperty("guestId", AnalyticsManager.advertisingId);
                setUserProperty("deviceId", AnalyticsManager.advertisingId);
            }
        }

        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(eventData.from))
            params.putString(AdditionalProperties.label.name, eventData.from);
        if (!TextUtils.isEmpty(eventData.to))
            params.putString(AdditionalProperties.action.name, eventData.to);

        // menuType always comes from Config, never from the event, and is put in the Bundle even
        // when Config returns null.
        params.putString(AdditionalProperties.menuType.name, Config.getMenuType());

        if (eventData.isNavigation)
            mFirebaseAnalytics.logEvent(EventCategory.navigation.name, params);
        else {
            params.putString(AdditionalProperties.screenName.name, "menu");
            params.putString(AdditionalProperties.contentGroup.name, "menu");
            mFirebaseAnalytics.logEvent(EventCategory.screenView.name, params);
        }


        // Logged after sending, so in the screen-view case the output includes the two fixed menu
        // keys.
        Log.d(TAG, "trackMenuAnalytics() called with: event = [" + params.toString() + "]");
    }

    /**
     * Forwards one user property to Firebase after a debug log. Every first-event block uses it,
     * so initializeFirebaseAnalytics must have succeeded first.
     */
    public static void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty() called with: name = [" + name + "], value = [" + value + "]");
        mFirebaseAnalytics.setUserProperty(name, value);
    }
}
