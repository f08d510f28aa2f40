/*
 * Keeps the signed-in account state for the app in static fields, mirrored in one private
 * SharedPreferences file, and wraps the account server's REST calls. initializeBelraVelAccount
 * must run first: it stores the Context that many later methods use, loads the ticket, profile,
 * seat info, linked-account list and terms records, migrates older stored versions, and starts a
 * background load of the SSO config that the feature, promo and workflow getters read. Most
 * request methods start a new Thread, run one SSO method object synchronously and hand its result
 * to callbackForSSOMethod. That handler updates the cached state according to the request type and
 * HTTP status, then calls the listener on the same worker thread. A 401 on most requests, or an
 * expired cached ticket, leads to logoutSync, which clears the state, signs out linked managers
 * and posts events on RxBus; several calls are also offered as RxJava Observables.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.UserSSOConfigLoadedEvent;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.accounts.api.LFPEmailVerifyResendMethod;
import com.belravel.lfp.accounts.api.LFPPasswordResetMethod;
import com.belravel.lfp.accounts.data.DSPSocialCredentials;
import com.belravel.lfp.braintree.api.BrainTreeClientTokenRequestMetod;
import com.belravel.lfp.braintree.data.BrainTreeGatewayContextToken;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticateUserMethod;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.AvetUpdatePinMethod;
import com.belravel.nba.mobile.accounts.api.BeginPasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.CarrierCheckMethod;
import com.belravel.nba.mobile.accounts.api.CheckAvailableMethod;
import com.belravel.nba.mobile.accounts.api.DSPAcceptPolicyMethod;
import com.belravel.nba.mobile.accounts.api.DSPUpdateConsentsMethod;
import com.belravel.nba.mobile.accounts.api.DeviceProfileSegmentMethod;
import com.belravel.nba.mobile.accounts.api.FinishPasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.GetCombinedProfileMethod;
import com.belravel.nba.mobile.accounts.api.GetDeviceTokenMethod;
import com.belravel.nba.mobile.accounts.api.GetLinkedAccountsMethod;
import com.belravel.nba.mobile.accounts.api.GetSeatInfoMethod;
import com.belravel.nba.mobile.accounts.api.LinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.ProfileSegmentMethod;
import com.belravel.nba.mobile.accounts.api.RegisterDSPUserActionsMethod;
import com.belravel.nba.mobile.accounts.api.RegisterDSPUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterGigyaUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterJanrainUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterSportsgroundUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterTicketmasterUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterUserMethod;
import com.belravel.nba.mobile.accounts.api.SegmentationTicketRequest;
import com.belravel.nba.mobile.accounts.api.SegmentationTokenMethod2;
import com.belravel.nba.mobile.accounts.api.UnlinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.ValidatePasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.VerifyAccountMethod;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.AvailabilityCheck;
import com.belravel.nba.mobile.accounts.data.CarrierCheck;
import com.belravel.nba.mobile.accounts.data.DSPUserAccountData;
import com.belravel.nba.mobile.accounts.data.DeviceToken;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.LinkedAccounts;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SeatInfo;
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.accounts.data.UserStateRecord;
import com.belravel.nba.mobile.accounts.data.UserStateRecords;
import com.belravel.nba.mobile.accounts.data.VerifyResult;
import com.belravel.nba.mobile.accounts.events.UserProfileLoadedEvent;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.accounts.register.AflSSOLandingActivity;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOAuthComplete;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogout;
import com.belravel.nba.mobile.analytics.events.AnalyticsProfileUpdatedEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.social.CleengManager;
import com.belravel.nba.mobile.settings.social.OneSportManager;
import com.belravel.nba.mobile.social.facebook.FacebookManager;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.veritix.VeritixManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Manages interaction with the belravel accounts system. This behaves as a Singleton class
 *
 */
public class BelravelAccountManager {

    public static boolean EXPIRE_DEBUG = false;


    /**
     * When true, isFeatureAuthenticated falls back to the overall login state for a configured
     * feature whose required list is empty and none of whose optional accounts is linked; a
     * feature with an unmet required account still returns false.
     */
    public static boolean ANY_FEATURE_AUTHED_IF_USER_AUTHED = false;

    public static final String KEY_APP_ID = "AppId";
    public static final String KEY_DEVICE_ID = "DevideId";
    public static final String KEY_TOKEN = "Token";

    /**
     * Registration API keys
     */
    public static final String KEY_EMAIL = "EmailAddress";
    public static final String KEY_CONFIRM_EMAIL = "ConfirmEmailAddress";
    public static final String KEY_PASSWORD = "Password";
    /**
     * KEY_FIRST_NAME, KEY_LAST_NAME and KEY_DOB are the RegistrationData keys that the VERIFY
     * success branch of callbackForSSOMethod fills from the server profile entries first_name,
     * last_name and birth_date; KEY_EMAIL and KEY_PASSWORD carry the earlier login credentials
     * there.
     */
    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_PHONE = "PhoneNumber";
    public static final String KEY_ADDRESS1 = "Address1";
    public static final String KEY_ADDRESS2 = "Address2";
    public static final String KEY_CITY = "City";
    public static final String KEY_STATE = "State";
    public static final String KEY_STATE2 = "State 2";
    public static final String KEY_COUNTRY_CODE = "CountryCode";
    public static final String KEY_COUNTRY_NAME = "CountryName";
    public static final String KEY_DOB = "DOB";
    public static final String KEY_ZIP = "ZIP";
    public static final String KEY_GENDER = "Gender";
    public static final String KEY_CLIENT_ID = "DSPClientID";
    public static final String KEY_LOCALE = "Locale";

    /**
     * All PREFERENCE_ keys below live in the single private preferences file named by
     * PREFERENCES_FILE_NAME; logoutSync removes most of them but keeps, among others, the user
     * country, the terms records and the SSO version.
     */
    private static final String PREFERENCE_ACCESS_TOKEN = "Belravel account manager pref ticket";
    /**
     * Backs dontUseCachedQRCaode: read at init, written with apply() by its setter and removed on
     * logout.
     */
    private static final String PREFERENCE_CACHED_QR_CODE_AVET = "Belravel account manager pref do not use cached QR code for avet";

    private static final String PREFERENCE_EXPIRATION = "Belravel account manager pref expires in";

    private static final String PREFERENCE_AUTHORIZED = "Belravel account manager pref Authorized";
    /**
     * Only checked at init, where any value stored under it is deleted, so the old profile format
     * is never parsed.
     */
    private static final String PREFERENCE_USER_PROFILE_DEPRECATED = "Belravel account manager pref user profile";
    /**
     * Holds the profile as Gson JSON; written by setUserProfile and parsed back by the private
     * getStoredUserProfile.
     */
    private static final String PREFERENCE_USER_PROFILE = "Belravel account manager pref user profile v2";
    private static final String PREFERENCE_USERNAME = "Belravel account manager pref username";
    private static final String PREFERENCE_SEAT_INFO = "Belravel account manager pref ticketing info";
    private static final String PREFERENCE_FB_IMPORT = "Belravel account manager pref has imported facebook profile";
    /**
     * Holds the linked-account list as Gson JSON, rewritten in full by every add, set and remove
     * method for authList.
     */
    private static final String PREFERENCE_AUTH_LIST = "Belravel account manager pref authentication list";
    /**
     * Stores the name() of the deprecated single auth type; init turns it back into an enum with
     * valueOf, and the version 1 migration moves it into the list.
     */
    private static final String PREFERENCE_AUTH_TYPE = "Belravel account manager pref authentication type";
    /**
     * Holds the per-yinz-id terms records as Gson JSON, written by storeUserTnC.
     */
    private static final String PREFERENCE_USER_RECORDS = "Belravel account manager user records";
    private static final String PREFERENCE_REGISTERED_USER_ID = "Belravel account manager pref registered user id";
    private static final String PREFERENCE_REGISTERED_USER_COUNTRY = "Belravel account manager pref registered user country";
    /**
     * Integer compared with SSO_VERSION at init; a missing value reads as 0.
     */
    private static final String PREFERENCE_SSO_VERSION = "Belravel account manager pref sso version";

    private static final String PREFERENCES_FILE_NAME = "Belravel account manager pref file name";
    private static final String PREFERENCE_VERIFIED = "Belravel account manager pref user verified";
    private static final String PREFERENCE_YINZ_ID = "Belravel account manager pref yinz id";

    /**
     * Gates registerGigyaUser, registerUser, registerTicketmasterUser, registerSportsgroundUser,
     * registerJanrainUser, authenticateUser, verifyUserAccount and requestAuthedUserAccounts:
     * while false, those methods return without starting a thread or calling the listener.
     */
    public static boolean YC_ACCOUNT_ENABLED;
    /**
     * Passed to every AuthenticateUserMethod, and required together with a logged-in state before
     * loadConfigSync refreshes user data; loadConfigSync may overwrite it from the downloaded
     * config.
     */
    public static boolean SSO_V2_WORKFLOWS_ENABLED = false;
    public static boolean DONT_SHOW_LOGIN_IN_SETTINGS = false;

    /**
     * These stay empty until initializeBelraVelAccount reads them from resources.
     */
    public static String YC_AUTH_BASE_URL = "";
    public static String SEGMENTATION_BASE_URL = "";
    /**
     * Stays null until initializeBelraVelAccount sets it; loadConfig reads it on its worker
     * thread, so init sets it before starting that thread.
     */
    public static String SSO_CONFIG_URL;

    /**
     * accessTicket, tokenExpiration and authenticated mirror their preferences: they are read at
     * init, written together by setAuthInfo and cleared by logoutSync.
     */
    private static String accessTicket;
    private static String tokenExpiration;
    private static boolean authenticated;

    /**
     * Non-null after init, because the loader falls back to a new ProfileData and logoutSync
     * replaces it with an empty one; updateStoredUserProfile relies on this when it merges into it
     * directly.
     */
    private static ProfileData userProfile;
    private static String username;
    /**
     * Map of terms records keyed by yinz id, loaded from preferences at init and written back
     * whole by storeUserTnC.
     */
    private static UserStateRecords userStateRecords;
    private static SeatInfo latestSeatInfo;
    /**
     * Single-type field read by the version 1 migration and by logoutSync's sign-out checks; every
     * successful authentication resets it to NONE.
     */
    @Deprecated
    private static AuthenticationType authType;
    /**
     * Set of linked account types read by isAccountLinked and isFeatureAuthenticated; the add, set
     * and remove methods are static synchronized, so they share the class lock with those readers.
     */
    private static AuthedUserAccounts authList;
    private static String dspRegisteredUserId;
    private static String userCountry;
    /**
     * Cached segmentation token, set by getSegmentationTokenObservable and cleared after logins,
     * link changes, profile updates and logout, so the next request fetches one for the new state.
     */
    private static SegmentationToken token;
    /**
     * Application context stored by init and used wherever a method has no Context of its own, for
     * example callbackForSSOMethod, getCachedUserTicket, storeUserTnC and promptUserLogin.
     */
    private static Context context;
    private static String yinzId;
    /**
     * Null until loadConfigSync succeeds; meanwhile the config getters substitute objects built
     * from an empty Node, and the boolean feature checks return false.
     */
    private static SSOConfigData ssoConfigData;
    /**
     * SSO version as read at init, raised to SSO_VERSION once the migration has run.
     */
    private static int current_version;
    private static boolean isVerified = false;
    /**
     * Persisted boolean behind isDontUseCachedQRCaode, restored at init and reset to false by
     * logoutSync.
     */
    private static boolean dontUseCachedQRCaode = false;

    /**
     * When set through customizeLandingPage, both initLandingPage overloads hand their arguments
     * to it instead of building an intent themselves.
     */
    private static CustomLandingPage customLandingPageHandler;

    // Current SSO storage version; older stored versions are migrated on init.
    public static int SSO_VERSION = 2;


    /**
     * Only gates the log line that prints the stored terms records in getStoredUserRecords.
     */
    private static boolean DEBUG;


    /**
     * Initializes the Belravel account manager. Call this from the application entry point.
     *
     * @param context The application context.
     */
    public static void initializeBelraVelAccount(Context context) {
        // Assigned first because getStoredUserRecords, called below, reads the static context
        // rather than the parameter.
        BelravelAccountManager.context = context;

        // The three URLs come from string resources looked up by name; SSO_CONFIG_URL must be set
        // before loadConfig starts at the end of this method.
        YC_AUTH_BASE_URL = BelravelAccountManager.context.getString(ResourceCache
                .retrieveStringResourceId(context, "signon_server_url"));

        SSO_CONFIG_URL = BelravelAccountManager.context.getString(ResourceCache
                .retrieveStringResourceId(context, "sso_config_url"));

        SEGMENTATION_BASE_URL = BelravelAccountManager.context.getString(ResourceCache
                .retrieveStringResourceId(context, "segmentation_server_url"));

        SharedPreferences pref =
                BelravelAccountManager.context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // Missing keys give a null ticket, expiration and yinz id, but empty strings for the user
        // id, country and name, so those three values are non-null right after init.
        accessTicket = pref.getString(PREFERENCE_ACCESS_TOKEN, null);
        yinzId = pref.getString(PREFERENCE_YINZ_ID, null);
        tokenExpiration = pref.getString(PREFERENCE_EXPIRATION, null);
        authenticated = pref.getBoolean(PREFERENCE_AUTHORIZED, false);

        dontUseCachedQRCaode = pref.getBoolean(PREFERENCE_CACHED_QR_CODE_AVET, false);

        // This stored flag is overwritten a few lines down by the verified value inside the stored
        // profile.
        isVerified = pref.getBoolean(PREFERENCE_VERIFIED, false);
        dspRegisteredUserId = pref.getString(PREFERENCE_REGISTERED_USER_ID, "");
        userCountry = pref.getString(PREFERENCE_REGISTERED_USER_COUNTRY, "");
        username = pref.getString(PREFERENCE_USERNAME, "");
        TicketmasterManager.init(context);


        // Delete old profile data stored under the deprecated key.
        if (pref.contains(PREFERENCE_USER_PROFILE_DEPRECATED)) {
            // commit() writes synchronously, so the old key is gone before the new-format profile
            // is read.
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(PREFERENCE_USER_PROFILE_DEPRECATED);
            editor.commit();
            DLog.v("Profile", "Found old profile and deleting");
        }
        // Reads the Gson profile; a missing or empty entry yields a new ProfileData, so
        // userProfile is never null here.
        userProfile = getStoredUserProfile(BelravelAccountManager.context);
        // The profile's verified flag replaces the one read from preferences above; with no stored
        // profile the value comes from a fresh ProfileData.
        isVerified = userProfile.getUserVerified();
        latestSeatInfo = getStoredSeatInfo(BelravelAccountManager.context);
        // The deprecated type is restored only when its key exists; otherwise authType keeps its
        // current value, which is null on a fresh start.
        if (pref.contains(PREFERENCE_AUTH_TYPE)) {
            authType = AuthenticationType.valueOf(pref.getString(PREFERENCE_AUTH_TYPE, AuthenticationType.NONE.name()));
        }
        // authList must be loaded before the migration below, because addAuthedUserAccount adds to
        // it directly; the loader also strips ONESPORT from the stored list.
        authList = getStoredAuthedUserAccounts(BelravelAccountManager.context);
        // Uses the static context assigned at the top of this method.
        userStateRecords = getStoredUserRecords();

        // Migrate to SSO 2.0 account system.
        current_version = pref.getInt(PREFERENCE_SSO_VERSION, 0);
        // A missing version reads as 0. For example, a stored 1 with SSO_VERSION 2 runs the
        // auth-type move below, while 0 only gets the new version stamped.
        DLog.v("YCAuth|Migration", "SSO Version: " + current_version);
        if (current_version < SSO_VERSION) {
            DLog.v("YCAuth|Migration", "Found old SSO version, upgrading");
            // Only version 1 stored a single deprecated auth type; unless it is NONE, it is
            // appended to authList and the field is reset to NONE, and both changes are persisted.
            if (current_version == 1) {
                // Backwards compatibility: move the deprecated auth type into the auth list
                if (authType != null && authType != AuthenticationType.NONE) {
                    // Add them to the list
                    addAuthedUserAccount(BelravelAccountManager.context, authType);
                    // Clear the deprecated auth type
                    setAuthType(BelravelAccountManager.context, AuthenticationType.NONE);
                }
            }

            // The new version is stamped for every older value, 0 included, so this block runs
            // only until the stored value reaches SSO_VERSION.
            current_version = SSO_VERSION;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(PREFERENCE_SSO_VERSION, SSO_VERSION);
            editor.commit();
        } else {
            DLog.v("YCAuth|Migration", "SSO version up to date");
        }


        // Log out users with a deprecated ONESPORT login
        if (isAccountLinked(AuthenticationType.ONESPORT)) {
            DLog.v("SSO", "Logging user out because they have a deprecated ONESPORT login");
            // logoutSync needs the static context assigned at the top of this method, which is why
            // it runs after that assignment.
            logoutSync(BelravelAccountManager.context);
        } else {
            // Ticket debugging code
            AccountUtils.printAuthData("BelraVel Auth", accessTicket, tokenExpiration, false);
            if (authenticated) {
                AccountUtils.isSessionValid(accessTicket, tokenExpiration);
            }
        }

        // The config is fetched only while ssoConfigData is still null, and on a separate thread,
        // so this method returns before the config or any user data has loaded;
        // UserSSOConfigLoadedEvent signals when the load attempt has finished.
        if (ssoConfigData == null) {
            DLog.v("SSO|YCAuth", "Loading SSO config file, updating user data");
            loadConfig();
        }

    }

    /**
     * Runs loadConfigSync on a new thread because it performs a blocking network request.
     */
    private static void loadConfig() {
        Thread t = new Thread() {
            @Override
            public void run() {
                loadConfigSync(SSO_CONFIG_URL);
            }
        };

        t.start();
    }

    /**
     * Both requests return at once unless the user is authenticated, and requestAuthedUserAccounts
     * also needs YC_ACCOUNT_ENABLED; with null listeners the results only update the cached state
     * inside callbackForSSOMethod.
     */
    private static void loadUserData() {
        requestAuthedUserAccounts(null);
        getBasicUserProfile(null);
    }

    /**
     * Returns the cached segmentation token.
     *
     * @return the cached token, or null if none has been retrieved.
     */
    public static SegmentationToken getSegmentationToken() {
        return token;
    }



    public static boolean isUserAuthenticated() {
        // Config.CANNED forces true whatever the stored state, so every path gated on this check
        // runs as logged in.
        if (Config.CANNED) return true;

        return authenticated;
    }


    public static boolean isDontUseCachedQRCaode() {
        return dontUseCachedQRCaode;
    }

    /**
     * This requires the static context, so initializeBelraVelAccount must have run first.
     */
    public static void setDontUseCachedQRCaode(boolean dontUseCachedQRCaode) {
        // The field changes immediately; the preference write uses apply(), so it reaches disk
        // asynchronously.
        BelravelAccountManager.dontUseCachedQRCaode = dontUseCachedQRCaode;

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_CACHED_QR_CODE_AVET, dontUseCachedQRCaode);
        editor.apply();
    }

    /**
     * Holds the stored profile's flag from init, then whatever setIsVerified sets, and false after
     * logout.
     */
    public static boolean isUserVerified() {
        return isVerified;
    }

    public static String getDspRegisteredUserId() {
        return dspRegisteredUserId;
    }

    public static String getUserCountry() {
        // Returns an empty string when no country has been stored, because init defaults the
        // preference to empty.
        Log.d("Profile", "getUserCountry() called: [" + userCountry + "]");
        return userCountry;
    }

    public static void setUserCountry(Context context, String userCountry) {
        Log.d("Profile", "setUserCountry() called with: userCountry = [" + userCountry + "]");
        BelravelAccountManager.userCountry = userCountry;
        // The analytics user property is set only for a non-empty country, but the preference is
        // written for any input, empty or null included.
        if (!TextUtils.isEmpty(userCountry)) {
            FirebaseTrackingManager.setUserProperty("userCountry", userCountry);
        }
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_REGISTERED_USER_COUNTRY, userCountry);
        editor.apply();
    }

    public static void setDspRegisteredUserId(Context context, String dspRegisteredUserId) {
        BelravelAccountManager.dspRegisteredUserId = dspRegisteredUserId;
        Log.d("Profile", "setDspRegisteredUserId() called with: context = [" + context + "], dspRegisteredUserId = [" + dspRegisteredUserId + "]");
        // As with the country, the analytics property is skipped for an empty id while the
        // preference is still written.
        if (!TextUtils.isEmpty(dspRegisteredUserId)) {
            FirebaseTrackingManager.setUserProperty("userId", dspRegisteredUserId);
        }
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_REGISTERED_USER_ID, dspRegisteredUserId);
        editor.apply();
    }

    /**
     * Retrieve current seat info. For user display.
     *
     * @return the seat info if it exists, or null if it does not.
     */
    public static SeatInfo getSeatInfo() {
        return latestSeatInfo;
    }

    /**
     * Retrieve brief user profile for settings display.
     *
     * @return a brief profile object containing first, last name and email address.
     * */
    public static ProfileData getStoredUserProfile() {
        return userProfile;
    }

    /**
     * retrieve the current user name. For user display.
     *
     * @return: the user name.
     * */
    @Deprecated
    public static String getUserName() {
        return username;
    }

    /**
     * Retrieve the current user full name. For user display.
     *
     * @return: the user name.
     * */
    public static String getUserFullName() {

        // No profile gives an empty string rather than null.
        if (userProfile == null) return "";

        String first = userProfile.getFirst();
        String last = userProfile.getLast();

        first = first == null ? "" : first;
        // A null last name leaves the first name alone, and a null first name becomes empty. So
        // "Ann" with "Lee" gives "Ann Lee", "Ann" with null gives "Ann", and null with "Lee" gives
        // " Lee".
        first = last != null ? first + " " + last : first;

        return first;
    }

    /**
     * Retrieve the current user first name. For user display.
     *
     * @return: the user first name.
     * */
    public static String getUserFirstName() {
        if (userProfile == null) return "";

        // Unlike getUserEmail, which maps a null email to an empty string, this passes a null
        // first name straight through; getUserLastName does the same for the last name.
        return userProfile.getFirst();
    }

    /**
     * Retrieve the current user last name. For user display.
     *
     * @return: the user last name.
     * */
    public static String getUserLastName() {
        if (userProfile == null) return "";

        return userProfile.getLast();
    }

    /**
     * Retrieve the current user email address. For user display.
     *
     * @return: the user email address.
     * */
    public static String getUserEmail() {
        if (userProfile == null) return "";

        return userProfile.getEmail() != null ? userProfile.getEmail() : "";
    }

    /**
     * Retrieve the current user auth type for display in user settings.
     *
     * @return: the current user authentication type.
     * */
    @Deprecated
    public static AuthenticationType getAuthType() {
        return authType;
    }

    /**
     * Retrieve the current user auth or ticket. For user display.
     * @return The material that makes up the user ticket
     */
    public static String getCachedAccessTicket() {
        // Null before any login and after logout; unlike getCachedUserTicket, this does not check
        // expiry.
        return accessTicket;
    }

    ///// API METHODS /////////


    private static void loadConfigSync(String url) {

        // Blocking request; loadConfig calls this off the main thread.
        Connection conn = ConnectionFactory.getConnectionNoParameters(url);

        if (conn.successfulResponse()) {
            DLog.v("SSO|YCAuth", "Successfully loaded SSO config");
            Node config = NodeFactory.nodeFromBytes(conn.data);
            // An unparseable body still yields an SSOConfigData built from an empty Node rather
            // than leaving the config null.
            if(config == null) config = new Node();

            // Set only on a successful response; on failure the previous value stays in place,
            // which is null on the first load.
            ssoConfigData = new SSOConfigData(config);

            Node configData = config.getChildWithName("Config");
            // The v2 flag is copied from the config only when the Config element contains an
            // SSOv2Disabled child; otherwise the flag keeps its previous value.
            if(configData.hasChildWithName("SSOv2Disabled")){
                SSO_V2_WORKFLOWS_ENABLED = ssoConfigData.v2Enabled;
            }

            DLog.v("SSO", "FOund SSO v2 ENABLED: " + String.valueOf(SSO_V2_WORKFLOWS_ENABLED));
        } else {
            DLog.v("SSO|YCAuth", "Failure loading SSO config file");
        }

        // Refreshes the linked accounts and profile once the flag is known, but only for a user
        // who is already logged in.
        if (SSO_V2_WORKFLOWS_ENABLED && authenticated) {
            DLog.v("SSO", "Loading user data");
            loadUserData();
        }
        // Posted after success and failure alike, from this worker thread, so subscribers cannot
        // assume the config is present.
        RxBus.getInstance().post(new UserSSOConfigLoadedEvent());

    }

   // Return config data to callers


    /**  FOR VIEW PRESENTATION ONLY */
    public static SSOConfigData getSSOConfig() {
        // Never returns null: before the config loads, callers get an object built from an empty
        // Node.
        return ssoConfigData == null ? new SSOConfigData(new Node()) : ssoConfigData;
    }

    /** FOR VIEW PRESENTATION ONLY */
    public static SSOConfigData.AuthAccount getAuthAccountConfig(AuthenticationType type) {
        // The empty fallback applies only when no config is loaded; otherwise the result comes
        // from the config's own lookup.
        return ssoConfigData == null ? new SSOConfigData.AuthAccount(new Node()) : ssoConfigData.getAuthAccount(type);
    }

    /** FOR VIEW PRESENTATION ONLY */
    public static SSOConfigData.SSOFeature getFeatureConfig(SSOConfigData.SSOFeatureType type) {
        // Features are stored under the string form of the enum, so both overloads of isSSOFeature
        // and isFeatureAuthenticated convert the type the same way.
        String key = SSOConfigData.SSOFeatureType.toString(type);

        // Falls back to an empty feature both when no config is loaded and when the key is not in
        // the features map.
        return ssoConfigData == null ||
                ssoConfigData.features.get(key) == null ? new SSOConfigData.SSOFeature(new Node())
                : ssoConfigData.features.get(key);

    }

    /**
     * Promo lookup keyed the same way as features; a missing config or key gives an empty
     * PromoConfig.
     */
    public static SSOConfigData.PromoConfig getLandingPromoConfig(SSOConfigData.SSOFeatureType type) {


        String key = SSOConfigData.SSOFeatureType.toString(type);

        return ssoConfigData == null ||
                ssoConfigData.promos.get(key) == null ? new SSOConfigData.PromoConfig(new Node())
                : ssoConfigData.promos.get(key);

    }

    /**
     * Emits one PromoConfig and completes, on whatever thread subscribes; the lookup happens at
     * subscription, not when the Observable is created.
     */
    public static Observable<SSOConfigData.PromoConfig> getPromoConfigObservable(String key) {
        return Observable.create(new Observable.OnSubscribe<SSOConfigData.PromoConfig>() {
            @Override
            public void call(Subscriber<? super SSOConfigData.PromoConfig> subscriber) {
                subscriber.onNext(getLandingPromoConfig(key));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * fromCallable defers getWorkflow to subscription time, so the workflow reflects a config that
     * finished loading before the subscription.
     */
    public static Observable<SSOConfigData.Workflow> getWorkflowObservable(final SSOConfigData.WorkflowType type) {
        return Observable.fromCallable(new Callable<SSOConfigData.Workflow>(){

            @Override
            public SSOConfigData.Workflow call() throws Exception {
                return getWorkflow( type);
            }
        });
    }

    public static SSOConfigData.PromoConfig getLandingPromoConfig(String key) {
        return  ssoConfigData == null ||
                ssoConfigData.promos.get(key) == null ? new SSOConfigData.PromoConfig(new Node())
                : ssoConfigData.promos.get(key);
    }

    /**
     * A missing config or workflow key yields an empty Workflow, never null.
     */
    public static SSOConfigData.Workflow getWorkflow(SSOConfigData.WorkflowType type) {

        String key = SSOConfigData.WorkflowType.toString(type);

        return ssoConfigData == null ||
                ssoConfigData.workflows.get(key) == null ? new SSOConfigData.Workflow(new Node())
                : ssoConfigData.workflows.get(key);
    }

    /**
     * Check if a given feature is recognized as an SSO feature which will utilize the SSO 2.0
     * /auth endpoint.
     * */
    public static boolean isSSOFeature(SSOConfigData.SSOFeatureType type) {

        DLog.v("SSO", "Checking sso feature: " + type);

        String key = SSOConfigData.SSOFeatureType.toString(type);

        DLog.v("SSO", "sso feature key: " + key);

        return isSSOFeature(key);
    }


    /**
     * Returns false until the config has loaded; a feature counts only if it lists at least one
     * required or optional account, so one with both lists empty returns false.
     */
    public static boolean isSSOFeature(String key){

        if (ssoConfigData == null) {
            DLog.v("SSO", "ssoConfigData is null");
            return false;
        }

        SSOConfigData.SSOFeature feature = ssoConfigData.features.get(key);

        return feature != null && (feature.requiredAccounts.size() > 0
                || feature.optionalAccounts.size() > 0);
    }

    /**
     * Check if all requirements are satisfied for a given feature to be enabled.
     * i.e. if the user has all required accounts linked, or at least one optional account.
     * */
    public static boolean isFeatureAuthenticated(SSOConfigData.SSOFeatureType type) {
        return isFeatureAuthenticated(SSOConfigData.SSOFeatureType.toString(type));
    }

    /**
     * Synchronized on the class like isAccountLinked and the authList add, set and remove methods,
     * so those writers cannot change the list during the loops below.
     */
    public static synchronized boolean isFeatureAuthenticated(String key){

        if (ssoConfigData == null) {
            return false;
        }

        SSOConfigData.SSOFeature feature = ssoConfigData.features.get(key);
        DLog.v("SSO", "Checking if feature is authed.  FOund feature: "
                + String.valueOf(feature != null ? true : false)
                + " for key: " + key);

        if (feature == null) return false;


        // --------REQUIRED ACCOUNTS -------------------
        if (feature.requiredAccounts.size() > 0) {
            for(SSOConfigData.AuthAccount account : feature.requiredAccounts){
                if(!authList.contains(account.type)){
                    return false;
                }
            }
            return true;
        } else if (feature.optionalAccounts.size() > 0) {
            // OPTIONAL ACCOUNTS
            DLog.v("SSO", "Found multiple optional accounts");

            for(SSOConfigData.AuthAccount account : feature.optionalAccounts){
                if(authList.contains(account.type)){
                    DLog.v("SSO", "Found authed account for account type: " + account.type);
                    return true;
                }
            }
        }

        // Reached when the required list is empty and no optional account matched, including a
        // feature with both lists empty.
        return ANY_FEATURE_AUTHED_IF_USER_AUTHED && isUserAuthenticated();
    }

    /**
     * Returns false while authList is null; otherwise it answers from the local list, with no
     * server check.
     */
    public static synchronized boolean isAccountLinked(AuthenticationType type) {
        DLog.v("SSO", "Checking linked account status for: " + type);
        // Check and load user credential status.

        if (authList == null) {
            DLog.v("SSO", "SSO authList is null, returning false for linked account");
            return false;
        }

        boolean linked = authList.contains(type);

        // Log the account
        for (AuthenticationType item : authList) {
            DLog.v("SSO", "SSO authList contents: " + item.name());
        }

        DLog.v("SSO", "Found SSO account [" + type.name() + "] linked: " + String.valueOf(linked));

        return linked;
    }


    /**
     * Checks whether terms are required for the feature and, if so, whether the user's
     * acceptance is stored locally.
     * @return <code>true</code> if the user has accepted, <code>false</code> if not.
     */
    public static boolean userHasAcceptedTnCs(SSOConfigData.SSOFeatureType type) {
        // With requiresTnCs as shown returning false for every feature, this returns true without
        // reading any record.
        if(!requiresTnCs(Config.APP_ID, type)){
            return true;
        }

        String yinzId = getYinzId();
        return userHasAcceptedTnCs(yinzId, type);
    }


    private static boolean userHasAcceptedTnCs(String yinzId, SSOConfigData.SSOFeatureType type){

        DLog.v("SSO|Loyalty", "Checking loyalty T&C's for yinzId: " + yinzId );

        // Without a yinz id no record can be looked up, so acceptance is reported as false.
        if(yinzId == null  || yinzId.equals("")){
            DLog.v("SSO|Loyalty", "yinz id is null or empty");
            return false;
        }

        // check the locally cached yes/no table
        boolean hasAccepted = false;

        UserStateRecord record = getUserRecord(yinzId);

        if(record != null){
            DLog.v("SSO|Loyalty", "Found user record in tnc check");
            UserStateRecord.TermsState state = record.termsAndConditionsMap.get(type);
            // A record with no entry for this feature type counts as not accepted.
            hasAccepted = state != null && state.hasAccepted;
        }

        return hasAccepted;
    }


    /**
     * Looks up the record keyed by the given id in userStateRecords and returns null when the id
     * has none.
     */
    private static UserStateRecord getUserRecord(String userId) {


        if(userStateRecords == null){
            getStoredUserRecords();
        }

        UserStateRecord record = userStateRecords.get(userId);

        DLog.v("SSO|Loyalty", "UserStateRecord for user (" + userId + ") found: " + (record == null ? "false" : "true"));

        return record;

    }

    /**
     *
     * Retrieves the current cached YC ticket and returns it to the system. Used by Content
     * and other management utilites for cached ticket acquisition. Handles session expiration.
     * WARNING: Should not be used for synchronous calls.
     *
     * @param listener
     */
    public static void getCachedUserTicket(final AccountRequestListener listener, boolean forceWeb) {
        // Convenience overload that passes false for the last flag.
        getCachedUserTicket(listener, forceWeb, false);
    }


    /**
     *
     * Retrieves the current cached YC ticket and returns it to the system. Used by Content
     * and other management utilites for cached ticket acquisition. Handles session expiration.
     * WARNING: Should not be used for synchronous calls.
     *
     * @param listener
     */
    public static void getCachedUserTicket(final AccountRequestListener listener, boolean forceWeb, boolean ignoreValidationError) {
        
        // Runs on the caller's thread: validity is decided by AccountUtils.isSessionValid from the
        // cached ticket and expiration, with no network call.
        if (AccountUtils.isSessionValid(accessTicket, tokenExpiration)) {
            DLog.v("YCAuth", "Found valid YC ticket: \nExpiration: " + tokenExpiration);
            // The cached values are wrapped in a new AuthTicketInfo, and the listener runs before
            // this method returns.
            listener.onSuccess(AccountRequestType.AUTHENTICATE, new AuthTicketInfo(accessTicket, tokenExpiration, true, false, false));
        } else {
            DLog.v("SSO|YCAuth", "YC Ticket Not Valid, logging user out");
            // An invalid or missing ticket logs the user out fully, using the static context,
            // before the failure reaches the listener.
            logoutSync(context);
            
            // The failure code is CODE_YC_TICKET_EXPIRED, and the error body is built locally from
            // an empty Node with a fixed title and message.
            listener.onFailure(
                    AccountRequestType.AUTHENTICATE, AccountRequestListener.CODE_YC_TICKET_EXPIRED,
                    new SSOErrorResponse(new Node(), -1, "Session Expired", "Your account session has expired.  Please log in to continue using account-based features."));
        }
    }


    /**
     * Retrieves a Belravel 2.0 {@link DeviceToken} and returns it in the
     * {@link AccountRequestType#GET_YC_DEVICE_TOKEN} callback.
     *
     * @param type Unused.
     * @param listener The listener callback method.
     */
    public static void getDeviceToken(final AuthenticationType type,
                                      final AccountRequestListener listener) {

        // Each call starts its own thread and the listener runs on it, so UI work in the listener
        // must be posted to the main thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                GetDeviceTokenMethod method = new GetDeviceTokenMethod();
                SSORestMethodResult<DeviceToken> result = method.execute();
                // The GET_YC_DEVICE_TOKEN success case hands the DeviceToken resource to the
                // listener and needs no extra.
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }


    /**
     * Maps the callback onto one emission: null for success, or the SSOErrorResponse for failure,
     * followed by completion. The emission comes from the registration's worker thread; if
     * YC_ACCOUNT_ENABLED is false the listener is never called, so nothing is emitted.
     */
    public static Observable<SSOErrorResponse> getRegisterTicketmasterUserResponseObservable(final RegistrationData data) {
        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
                registerTicketmasterUser(new AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object response) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(AccountRequestType type, int code, SSOErrorResponse errorResponse) {
                        subscriber.onNext(errorResponse);
                        subscriber.onCompleted();
                    }
                }, data);
            }
        });
    }
    /**
     * Same mapping as the Ticketmaster variant; on success it also posts UserSSOEvent(true) after
     * completing the subscriber.
     */
    public static Observable<SSOErrorResponse> getRegisterSportsgrpundUserResponseObservable(final RegistrationData data) {

        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {
                registerSportsgroundUser(new AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object response) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        RxBus.getInstance().post(new UserSSOEvent(true));

                    }

                    @Override
                    public void onFailure(AccountRequestType type, int code, SSOErrorResponse errorResponse) {
                        subscriber.onNext(errorResponse);
                        subscriber.onCompleted();
                    }
                }, data);
            }
        });
    }

    public static Observable<Boolean> getCarrierCheckObservable() {
        // The network call runs at subscription, on the subscribing thread; a missing resource and
        // a failed check both give false.
        return Observable.fromCallable(new Callable<Boolean>(){

            @Override
            public Boolean call() throws Exception {

                SSORestMethodResult<CarrierCheck> result = new CarrierCheckMethod().execute();
                CarrierCheck check = result.getResource();
                if(check != null && check.isCheckPassed()){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resolves a segmentation token at subscription. Without a loaded config or an advertising id
     * it returns the cached token, possibly null; otherwise, when tokens are enabled, it reuses an
     * unexpired cached token or fetches a new one, backed by a ticket when the user is logged in.
     */
    public static Observable<SegmentationToken> getSegmentationTokenObservable(){
        DLog.v("YCAuth|Segmentation", "device id is available, calling token");


        return Observable.fromCallable(new Callable<SegmentationToken>() {
            @Override
            public SegmentationToken call() throws Exception {
                if (ssoConfigData == null) {
                    DLog.v("SSO|YCAuth|Segmentation", "Loading SSO config file, updating user data");
                    return BelravelAccountManager.token;
                }

                if (TextUtils.isEmpty(AnalyticsManager.advertisingId)) return BelravelAccountManager.token;

                // Adds the device id to the shared default headers, so later connections that use
                // those defaults carry it too.
                ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-DeviceId", AnalyticsManager.advertisingId);

                // Double negative: this branch runs only when ssoConfigData is non-null and
                // segmentationTokenEnabled is true.
                if (!(ssoConfigData == null || !ssoConfigData.segmentationTokenEnabled)) {
                    if (BelravelAccountManager.token != null) {
                        DLog.v("YCAuth|Segmentation", "token not null" + BelravelAccountManager.token.toString());
                        // Expiry is issue time plus refresh interval, compared with
                        // System.currentTimeMillis(); for example, issue time 1,000,000 and
                        // interval 600,000 keep the token in use until the clock passes 1,600,000.
                        long tokenExpiration = BelravelAccountManager.token.getIssueTime() + BelravelAccountManager.token.getRefreshInterval();
                        if (tokenExpiration > System.currentTimeMillis()
                                && BelravelAccountManager.token != null) {
                            DLog.v("YCAuth|Segmentation", "using existing token" + BelravelAccountManager.token.toString());
                            return BelravelAccountManager.token;
                        }
                    }
                    String ticket = "";
                    // Logged in: the session is first traded for a segmentation ticket, which is
                    // then passed to the token request; an empty ticket is sent if the first call
                    // returns no resource.
                    if (BelravelAccountManager.isUserAuthenticated()) {
                        SSORestMethodResult<SegmentationTicket> ticketResponse =
                                new SegmentationTicketRequest().execute();
                        if (ticketResponse.getResource() != null)
                            ticket = ticketResponse.getResource().ticket;

                        DLog.v("YCAuth|Segmentation", "got segmentation ticket: " + ticket);

                        SSORestMethodResult<SegmentationToken> result = new SegmentationTokenMethod2(ticket).execute();
                        // The cache is replaced with whatever the call returned, null included, so
                        // a failed fetch leaves no token and the next subscription tries again.
                        BelravelAccountManager.token = result.getResource();

                        return BelravelAccountManager.token;
                    } else if (ssoConfigData.useSegmentationTokenWhenLoggedOut) {
                        SSORestMethodResult<SegmentationToken> result = new SegmentationTokenMethod2("").execute();
                        BelravelAccountManager.token = result.getResource();
                        return BelravelAccountManager.token;
                    }
                }
                // Null when tokens are disabled, or when the user is logged out and the logged-out
                // option is off.
                return null;
            }
        });
    }


    /**
     * Maps the token to its text; a null token is replaced by the text of a SegmentationToken
     * built from an empty Node, so getToken is never called on null.
     */
    public static Observable<String> getSegmentationTokenStringObservable() {
        DLog.v("YCAuth|Segmentation", "device id null? " + AnalyticsManager.advertisingId);

        return getSegmentationTokenObservable().map(new Func1<SegmentationToken, String>() {
            @Override
            public String call(SegmentationToken segmentationToken) {
                if (segmentationToken == null) {
                    DLog.v("YCAuth|Segmentation", "seg token null");
                    return new SegmentationToken(new Node()).getToken();
                }
                DLog.v("YCAuth|Segmentation", "seg token not null");
                return segmentationToken.getToken();
            }
        });
    }

    public static Observable<ProfileData> getDeviceProfileSegmentObservable(final String segment) {
        DLog.v("GDPR", "getDeviceProfileSegmentObservable");

        // Errors are logged and replaced by an empty Observable, so subscribers see completion
        // with no ProfileData and no onError.
        return Observable.fromCallable(new Callable<ProfileData>() {

            @Override
            public ProfileData call() throws Exception {
                SSORestMethodResult<ProfileData> result =
                        new DeviceProfileSegmentMethod(segment).execute();
                return result.getResource();

            }
        })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ERROR", throwable.toString());
                    }
                })
                .onErrorResumeNext(Observable.<ProfileData>empty());
    }


    public static Observable<ProfileData> updateDeviceProfileSegmentObservable(final String segment,
                                                                               final ProfileData profile,
                                                                               final boolean updateDSP) {


        return Observable.fromCallable(new Callable<ProfileData>() {

            @Override
            public ProfileData call() throws Exception {

                SSORestMethodResult<ProfileData> result =
                        new DeviceProfileSegmentMethod(segment,
                                profile.toKeyValuePairs(updateDSP)).execute();
                // Any status other than 200 becomes an ObservableAuthException built from the
                // response's error node, but the operators below log it and turn it into an empty
                // completion.
                if (!(result.getSSOResponse().getHttpResponseCode() == 200)) {
                    SSOErrorResponse response =
                            new SSOErrorResponse(result.getSSOResponse().getResponseNode(), result.getSSOResponse().getHttpResponseCode());

                    throw new ObservableAuthException(response.errorTitle, response.errorMessage);
                } else {
                    return result.getResource();
                }

            }
        })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ERROR", throwable.toString());
                    }
                })
                .onErrorResumeNext(Observable.<ProfileData>empty());
    }

    /**
     * Unlike the device variants, errors here, including the ObservableAuthException for non-200
     * responses, reach the subscriber's onError.
     */
    public static Observable<ProfileData> getProfileSegmentObservable(final String segment) {

        return Observable.fromCallable(new Callable<ProfileData>() {

            @Override
            public ProfileData call() throws Exception {

                SSORestMethodResult<ProfileData> result =
                        new ProfileSegmentMethod(segment).execute();
                if (!(result.getSSOResponse().getHttpResponseCode() == 200)) {
                    SSOErrorResponse response =
                            new SSOErrorResponse(result.getSSOResponse().getResponseNode(), result.getSSOResponse().getHttpResponseCode());

                    throw new ObservableAuthException(response.errorTitle, response.errorMessage);
                } else {
                    return result.getResource();
                }

            }
        });
    }


    /**
     * Sends the profile as key-value pairs, with updateDSP passed to toKeyValuePairs; a non-200
     * status reaches onError as an ObservableAuthException carrying the server's title and
     * message.
     */
    public static Observable<ProfileData> updateProfileSegmentObservable(final String segment,
                                                                         final ProfileData profile,
                                                                         final boolean updateDSP) {

        return Observable.fromCallable(new Callable<ProfileData>() {

            @Override
            public ProfileData call() throws Exception {
                SSORestMethodResult<ProfileData> result =
                        new ProfileSegmentMethod(segment,
                                profile.toKeyValuePairs(updateDSP)).execute();

                if (!(result.getSSOResponse().getHttpResponseCode() == 200)) {

                    SSOErrorResponse response =
                            new SSOErrorResponse(result.getSSOResponse().getResponseNode(),
                                    result.getSSOResponse().getHttpResponseCode());
                    throw new ObservableAuthException(response.errorTitle, response.errorMessage);

                } else {
                    return result.getResource();
                }
            }
        });
    }

    /**
     * Special method for handling GDPR device profile registration.
     * Saves profile country and updates DSP profile in one call.
     *
     * @param country
     */
    public static void updateDSPProfileCountry(final String country) {
        // The country is saved locally first, so it persists even when the network steps below
        // fail.
        setUserCountry(context, country);
        // Reads the DSPACCOUNT segment on the io scheduler; then, on the main thread, writes the
        // country into it and sends it back with updateDSP true. The update starts only after the
        // read succeeds, and both failures are only logged.
        getProfileSegmentObservable("DSPACCOUNT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProfileData>() {
                    @Override
                    public void call(ProfileData defaultProfile) {
                        defaultProfile.setKeyAddressCountry(country, "DSPACCOUNT");
                        DLog.v("GDPR", "Success getting default profile");
                        defaultProfile.printToLog();
                        updateProfileSegmentObservable("DSPACCOUNT", defaultProfile, true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ProfileData>() {
                                    @Override
                                    public void call(ProfileData defaultProfile) {
                                        DLog.v("GDPR", "Success updating default profile");
                                        defaultProfile.printToLog();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Log.e("ERROR", throwable.toString());
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("ERROR", throwable.toString());
                    }
                });
    }
    /**
     * Registers a DSP guest user.
     *
     * @param type Unused.
     * @param listener The listener callback method.
     */
    public static void registerDSPGuest(final AuthenticationType type,
                                      final AccountRequestListener listener) {

        // Starts a worker thread; the REGISTER_GUEST success case passes the DSPUserAccountData
        // resource straight to the listener.
        Thread t = new Thread() {
            @Override
            public void run() {
                RegisterDSPUserMethod method = new RegisterDSPUserMethod();
                SSORestMethodResult<DSPUserAccountData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * Registers DSP user actions.
     *
     * @param listener The listener callback method.
     * @param userActionPairs The user actions to register.
     */
    public static void registerDSPUserActions(final AccountRequestListener listener,
                                              final ArrayList<KeyValuePair> userActionPairs) {

        Thread t = new Thread() {
            @Override
            public void run() {
                // The given pairs are passed to the request as they are; callbackForSSOMethod
                // reports the outcome on this worker thread.
                RegisterDSPUserActionsMethod method = new RegisterDSPUserActionsMethod(userActionPairs);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    public static void registerGigyaUser(final AuthenticationType type,
                                  final AccountRequestListener listener,
                                  final RegistrationData data) {
        // With accounts disabled or a null type nothing happens: no thread starts and the listener
        // is never called.
        if (BelravelAccountManager.YC_ACCOUNT_ENABLED && type != null) {

            Thread t = new Thread() {
                @Override
                public void run() {
                    RegisterGigyaUserMethod method = new RegisterGigyaUserMethod(data);
                    SSORestMethodResult<AuthTicketInfo> result = method.execute();
                    // The RegistrationData goes along as the extra for callbackForSSOMethod.
                    callbackForSSOMethod(method.getRequestType(), result, listener, data);
                }
            };
            t.start();
        }
    }
    
    /**
     * API method to register a new belravel user.
     *
     * @param type The type of authentication.
     * @param listener The callback to invoke when the registration attempt is complete.
     * @param data The registration data. This should be a {@link RegistrationData} object which
     *             contains all required registration values.
     */
    public static void registerUser(final AuthenticationType type,
                                               final AccountRequestListener listener,
                                                final RegistrationData data) {
        // Same guard as registerGigyaUser: a disabled account system or a null type means no
        // request and no callback.
        if (BelravelAccountManager.YC_ACCOUNT_ENABLED && type != null) {

            Thread t = new Thread() {
                @Override
                public void run() {
                    RegisterUserMethod method = new RegisterUserMethod(type, data);
                    SSORestMethodResult<AuthTicketInfo> result = method.execute();
                    callbackForSSOMethod(method.getRequestType(), result, listener, data);
                }
            };
            t.start();
        }
    }

    /**
     * API method to register a new belravel user through Ticketmaster.
     *
     * @param listener The callback to invoke when the registration attempt is complete.
     * @param data The registration data. This should be a {@link RegistrationData} object which
     *             contains all required registration values.
     */
    public static void registerTicketmasterUser(final AccountRequestListener listener, final RegistrationData data) {
        // Returns silently when accounts are disabled, so callers waiting on the listener, such as
        // the Observable wrapper above, get no result.
        if (!BelravelAccountManager.YC_ACCOUNT_ENABLED) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                RegisterTicketmasterUserMethod method = new RegisterTicketmasterUserMethod(data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        };

        t.start();
    }

    public static void registerSportsgroundUser(final AccountRequestListener listener, RegistrationData data) {
        if (!BelravelAccountManager.YC_ACCOUNT_ENABLED) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                // This variant also sends Config.APP_ID along with the registration data.
                RegisterSportsgroundUserMethod method = new RegisterSportsgroundUserMethod(Config.APP_ID, data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        };

        t.start();
    }

    public static void registerJanrainUser(final AccountRequestListener listener, final RegistrationData data) {
        if (!BelravelAccountManager.YC_ACCOUNT_ENABLED) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                RegisterJanrainUserMethod method = new RegisterJanrainUserMethod(data);
                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, data);
            }
        };

        t.start();
    }

    /**
     * API Method to allow a user to log in to their belravel account.
     * Returns a YC Ticket.
     *
     * NOTE:this method should only be used to authentication against the server.
     * It should NOT be used for initial registration, or for linking additional accounts.
     *
     * @param type The {@link AuthenticationType} of the account to log in with.
     * @param listener the {@link AccountRequestListener} to return the YC ticket to.
     * @param credentials {@link AccountCredentials} or subclass of SSOCredentials object containing account info.
     *
     * Sends useful data retrieved from connection with {@link AuthTicketInfo}.
     */
    public static void authenticateUser(final AuthenticationType type,
                                        final AccountRequestListener listener,
                                        SSOCredentials credentials) {
        // A disabled account system or a null type ends the call with no callback.
        if (!BelravelAccountManager.YC_ACCOUNT_ENABLED || type == null) {
            return;
        }

        // Only the types listed below get a workflow; any other type sends a null workflow with
        // the caller's credentials.
        SSOConfigData.Workflow workflow = null;
        switch (type) {
            case FACEBOOK:
                // FACEBOOK ignores the passed credentials and builds new ones from the current
                // Facebook SDK access token.
                credentials = new AccountCredentials(
                        AuthenticationType.FACEBOOK, AccessToken.getCurrentAccessToken().getToken());

                workflow = getWorkflow(SSOConfigData.WorkflowType.FACEBOOK);
                break;
            case TWITTER:
                // TWITTER likewise uses the active Twitter session's token; with no session, the
                // method returns without starting a request or calling the listener.
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

                if (session != null) {
                    credentials = new AccountCredentials(session.getAuthToken());
                    DLog.v("YCAuth|SSO", "Attempting YC register/ticket with Twitter token");
                } else {
                    DLog.v("YCAuth|SSO", "SESSION IS NULL, Attempting YC register/ticket with Twitter token: ");
                    return;
                }
                workflow = getWorkflow(SSOConfigData.WorkflowType.TWITTER);
                break;
            // TICKETMASTER and INVISION keep the caller's credentials and only pick their
            // workflow.
            case TICKETMASTER:
                workflow = getWorkflow(SSOConfigData.WorkflowType.TICKETMASTER);
                break;
            case INVISION:
                workflow = getWorkflow(SSOConfigData.WorkflowType.INVISION);
                break;
        }


        // Final copies are needed so the anonymous Thread can capture them.
        final SSOConfigData.Workflow finalWorkflow = workflow;
        final SSOCredentials finalCredentials = credentials;

        Thread t = new Thread() {
            @Override
            public void run() {
                // SSO_V2_WORKFLOWS_ENABLED is read when the thread runs, so a config load that
                // finishes in between changes the request.
                AuthenticateUserMethod method =
                        new AuthenticateUserMethod(
                                Config.APP_ID, SSO_V2_WORKFLOWS_ENABLED, type, finalWorkflow, finalCredentials);

                SSORestMethodResult<AuthTicketInfo> result = method.execute();
                // The credentials are the extra, because the success case reads their
                // authentication type and the 403 case may pass them on to verifyUserAccount.
                callbackForSSOMethod(method.getRequestType(), result, listener, finalCredentials);
            }
        };
        t.start();
    }

    /**
     * API Method to allow a user to verify an account exists under the credentials provided.
     *
     * Use this method when authenticateUser returns a 403 response status.
     *
     * @param type The {@link AuthenticationType} of the account to log in with.
     * @param listener the {@link AccountRequestListener} to return the result to.
     * @param credentials {@link AccountCredentials} or subclass of SSOCredentials object containing account info.
     *
     * NOTE: This method does not send useful data to callback. Returns {@link SSOErrorResponse} on fail.
     * Will attempt to automatically register the user.
     */
    public static void verifyUserAccount(final AuthenticationType type,
                                         final SSOCredentials credentials,
                                        final AccountRequestListener listener) {
        // Does nothing, with no callback, when accounts are disabled; the VERIFY success case may
        // go on to call registerUser with the same listener.
        if (!BelravelAccountManager.YC_ACCOUNT_ENABLED) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                VerifyAccountMethod method = new VerifyAccountMethod(Config.APP_ID, type, credentials);
                SSORestMethodResult<VerifyResult> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, credentials);
            }
        };
        t.start();
    }



    /**
     * Does nothing, listener included, unless accounts are enabled and the user is logged in; a
     * null listener simply refreshes authList.
     */
    public static void requestAuthedUserAccounts(final AccountRequestListener listener) {
        if (!BelravelAccountManager.YC_ACCOUNT_ENABLED) {
            return;
        }

        if (!authenticated) {
            return;
        }

        DLog.v("SSO", "Requesting account linkages***");

        Thread t = new Thread() {
            @Override
            public void run() {
                GetLinkedAccountsMethod method = new GetLinkedAccountsMethod();
                SSORestMethodResult<LinkedAccounts> result = method.execute();
                // The GET_ACCOUNT_LINKAGES success case replaces authList only when the server
                // list is non-empty.
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * Unlike the linked-account request, this has no login check; on success the seat info is
     * stored before the listener is called.
     */
    public static void requestSeatInfo(final AccountRequestListener listener) {
        DLog.v("SSO", "Updating current seat info***");
        Thread t = new Thread() {
            @Override
            public void run() {
                GetSeatInfoMethod method = new GetSeatInfoMethod(Config.APP_ID);
                SSORestMethodResult<SeatInfo> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * The credentials become the extra, and the LINK_ACCOUNT success case casts them to
     * AccountCredentials to read the linked type and login.
     */
    public static void linkAccount(final AccountRequestListener listener, final AccountCredentials credentials) {
        DLog.v("SSO", "Link API called for type: " + (credentials != null ? credentials.accountType : "who knows, credentials are null"));
        Thread t = new Thread() {
            @Override
            public void run() {
                LinkAccountMethod method = new LinkAccountMethod(credentials);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, credentials);
            }
        };
        t.start();
    }

    /**
     * The type itself is the extra; on success the UNLINK_ACCOUNT case removes it from the local
     * list.
     */
    public static void unlinkAccount(final AccountRequestListener listener, final AuthenticationType type) {
        DLog.v("SSO", "Unlink API called for type: " + type);
        Thread t = new Thread() {
            @Override
            public void run() {
                UnlinkAccountMethod method = new UnlinkAccountMethod(type);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, type);
            }
        };
        t.start();
    }

    /**
     * Checks whether the email is free; the AVAILABLE success case turns an unavailable result
     * into onFailure with code 200 and a fixed message.
     */
    public static void checkIdentityAvailability(final AuthenticationType type,
                                                 final AccountRequestListener listener, final String email) {
        DLog.v("SSO|RestMethod", "Checking availability for id: " + email);

        Thread t = new Thread() {
            @Override
            public void run() {
                CheckAvailableMethod method = new CheckAvailableMethod(email);
                SSORestMethodResult<AvailabilityCheck> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, type);
            }
        };
        t.start();
    }



    ///// API METHODS - END /////////


    ///////START PUBLIC API METHODS ////////

    /**
     * Method to get public profile data associated with a given user.
     *
     * Does nothing if the user is not logged in.
     * @param listener
     */
    public static void getProfileSegment(final String segment,
                                         final AccountRequestListener listener) {
        // When logged out, returns without starting a thread or calling the listener.
        if (!authenticated) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                ProfileSegmentMethod method = new ProfileSegmentMethod(segment);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * Fire and forget: no login check, no listener, and the result is discarded.
     */
    public static void updateProfileCarrierString() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<KeyValuePair> fields = new ArrayList<KeyValuePair>();
                fields.add(new KeyValuePair("carrier", CarrierData.getCarrierString()));
                ProfileSegmentMethod m = new ProfileSegmentMethod("USER", fields, true);
                m.execute();
            }
        }).start();
    }


    /**
     * Update profile data associated with a given user.
     *
     * Does nothing if the user is not logged in.
     * @param fields The fields to update.
     * @param listener
     */
    public static void updateProfileSegment(final String segment,
                                            final ArrayList<KeyValuePair> fields,
                                            final AccountRequestListener listener) {
        // Same login guard as getProfileSegment; on success the returned profile is stored like a
        // combined profile load.
        if (!authenticated) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                ProfileSegmentMethod method = new ProfileSegmentMethod(segment, fields);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * Method to get personal profile data associated with a user for display
     * within the application.
     * Does nothing if the user is not logged in.
     * @param listener
     */
    public static void getBasicUserProfile(final AccountRequestListener listener) {

        if (!authenticated) {
            return;
        }

        // Delegates with a null field list, which is handed to GetCombinedProfileMethod unchanged.
        getCombinedUserProfile(listener, null);
    }

    /**
     * Reads the DSPACCOUNT segment through getProfileSegment, which repeats the login check.
     */
    public static void getDSPUserProfile(final AccountRequestListener listener) {
        if (!authenticated) {
            return;
        }
        getProfileSegment("DSPACCOUNT", listener);
    }

    /**
     * No login check; the result is routed through callbackForSSOMethod like every other request
     * here.
     */
    public static void getBrainTreeClientToken(final AccountRequestListener listener) {
        Thread t = new Thread() {
            @Override
            public void run() {
                BrainTreeClientTokenRequestMetod metod = new BrainTreeClientTokenRequestMetod();
                SSORestMethodResult<BrainTreeGatewayContextToken> result = metod.execute();
                callbackForSSOMethod(metod.getRequestType(), result, listener, null);

            }
        };
        t.start();
    }

    /**
     * Retrieves the fully combined user profile including all personal and
     * demographic information from all user segments.
     *
     * Does nothing if the user is not logged in.
     * @param listener
     * @param requested_fields
     */
    private static void getCombinedUserProfile(final AccountRequestListener listener,
                                               final ArrayList<String> requested_fields) {
        // Returns without a callback when logged out, the same check getBasicUserProfile makes
        // before calling it.
        if (!authenticated) {
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                GetCombinedProfileMethod method = new GetCombinedProfileMethod(requested_fields);
                SSORestMethodResult<ProfileData> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * beginPasswordReset, validatePasswordReset and finishPasswordReset each send the
     * ForgotPasswordData the caller filled in, need no login, and report success with a null
     * payload.
     */
    public static void beginPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {

        Thread t = new Thread() {
            @Override
            public void run() {
                BeginPasswordResetMethod method = new BeginPasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    public static void validatePasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {

        Thread t = new Thread() {
            @Override
            public void run() {
                ValidatePasswordResetMethod method = new ValidatePasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    public static void finishPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {

        Thread t = new Thread() {
            @Override
            public void run() {
                FinishPasswordResetMethod method = new FinishPasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * A separate reset request through LFPPasswordResetMethod; its success case shares one branch
     * with DSP_EMAIL_VERIFY and passes null.
     */
    public static void dspPasswordReset(final AccountRequestListener listener, final ForgotPasswordData data) {
        Thread t = new Thread() {
            @Override
            public void run() {
                LFPPasswordResetMethod method = new LFPPasswordResetMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * Sends the ForgotPasswordData to AvetUpdatePinMethod; a failure arrives through the same
     * status-code branches as every other request.
     */
    public static void updatePin(final AccountRequestListener listener, final ForgotPasswordData data) {
        Thread t = new Thread() {
            @Override
            public void run() {
                AvetUpdatePinMethod method = new AvetUpdatePinMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * Sends the given dspId with no login check; success passes null to the listener.
     */
    public static void emailVerifyResend(final String dspId, final AccountRequestListener listener) {
        Thread t = new Thread() {
            @Override
            public void run() {
                LFPEmailVerifyResendMethod method = new LFPEmailVerifyResendMethod(dspId);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    /**
     * The key-value pairs go to the policy request unchanged.
     */
    public static void acceptDSPPolicy(final AccountRequestListener listener, final ArrayList<KeyValuePair> data) {

        Thread t = new Thread() {
            @Override
            public void run() {
                DSPAcceptPolicyMethod method = new DSPAcceptPolicyMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }

    public static void updateDSPConsents(final AccountRequestListener listener, final ArrayList<KeyValuePair> data) {

        Thread t = new Thread() {
            @Override
            public void run() {
                DSPUpdateConsentsMethod method = new DSPUpdateConsentsMethod(data);
                SSORestMethodResult<SSOResource> result = method.execute();
                callbackForSSOMethod(method.getRequestType(), result, listener, null);
            }
        };
        t.start();
    }




    /**
     * Central result handler, called on each request's worker thread. A 200 updates cached state
     * according to the request type and calls onSuccess; a 401 logs out and prompts for login; a
     * 403 may branch into verification; any other status calls onFailure with the server error or
     * a generic message. The extra carries request-specific input, such as credentials or an
     * account type, and each case casts it to the type it expects.
     */
    @SuppressWarnings("unchecked")
    private static void callbackForSSOMethod(AccountRequestType type,
                                             SSORestMethodResult result,
                                             AccountRequestListener callback,
                                             Object extra) {
        SSOResponse methodResponse = result.getSSOResponse();
        // The response node may be null; the failure branches below then fall back to a fixed
        // title and message.
        Node responseNode = methodResponse.getResponseNode();
        int responseCode = methodResponse.getHttpResponseCode();



        if (responseCode == 200) {


            switch (type) {

                //======== SSO V2 CASES ========
                case REGISTER:
                // REGISTER and AUTHENTICATE share this handling; extra is cast to SSOCredentials,
                // so every caller that can produce these types must pass an object of that type.
                case AUTHENTICATE:
                    AuthenticationType authType = ((SSOCredentials) extra).getAuthenticationType();

                    DLog.v("YCAuth", "Successfully retrieved YC Ticket, storing and returning to caller. For auth type: " + authType);

                    DLog.v("YCAuth", "Yinz id: : " + responseNode.getTextForChild("YinzId"));

                    AuthTicketInfo ticketInfo = (AuthTicketInfo) result.getResource();


                    // The analytics event names BELRAVEL whatever provider was used, and reports
                    // whether the server created an account.
                    RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, ticketInfo.accountCreated));


                    // If registered, set auth info, reset token
                    setAuthInfo(context, ticketInfo);

                    // The yinz id is read from the raw response node, not from the ticket info,
                    // and stored before analytics receives it together with the new ticket.
                    String responseYinzId = responseNode.getTextForChild("YinzId");

                    setYinzId(context, responseYinzId);

                    AnalyticsManager.setYinzId(context, responseYinzId, ticketInfo.ticket);

                    // For backwards compatibility
                    setAuthType(context, AuthenticationType.NONE);

                    // Link the account
                    addAuthedUserAccount(context, authType);
                    // setAuthInfo above has already set authenticated, which
                    // requestAuthedUserAccounts and loadUserData require; in the other order, both
                    // would return at once.
                    requestAuthedUserAccounts(null);

                    // re-register push if the user is already registered
                    if (BetterC2DMManager.isRegistered()) {

                        // Runs only when the device is already registered for push;
                        // registerYinzIdForPush then switches the first matching tag back on.
                        registerYinzIdForPush();
                    }

                    // A TICKETMASTER login also stores the account id, pass, new ticket and
                    // expiration in TicketmasterManager, so extra must be an AccountCredentials
                    // here.
                    if (authType == AuthenticationType.TICKETMASTER) {
                        AccountCredentials creds = (AccountCredentials) extra;
                        TicketmasterManager.setUserName(context, creds.accountId);
                        TicketmasterManager.setPin(creds.accountPass);
                        TicketmasterManager.setAuthInfo(context, ticketInfo.ticket, ticketInfo.expiration_abs_string);
                    }
                    if (authType == AuthenticationType.VERITIX) {
                        // Do something special after login here if we have to.
                        AccountCredentials creds = (AccountCredentials) extra;
                    }
                    if (authType == AuthenticationType.ONESPORT) {
                        // Do something special after login here if we have to.
                        if (extra instanceof AccountCredentials) {
                            AccountCredentials creds = (AccountCredentials) extra;
                        } else {
                            RegistrationData creds = (RegistrationData) extra;
                        }
                    }
                    if (authType == AuthenticationType.CLEENG) {
                        // Do something special after login here if we have to.
                        if (extra instanceof AccountCredentials) {
                            AccountCredentials creds = (AccountCredentials) extra;
                        } else {
                            RegistrationData creds = (RegistrationData) extra;
                        }
                    }
                    if (authType == AuthenticationType.FIVE_HUNDRED_FRIENDS) {
                        if (extra instanceof AccountCredentials) {
                            AccountCredentials creds = (AccountCredentials) extra;
                        }
                    }
                    if (authType == AuthenticationType.DSPSOCIAL) {
                        if (extra instanceof DSPSocialCredentials) {
                            DSPSocialCredentials creds = (DSPSocialCredentials) extra;
                        }
                    }

                    // The listener hears success before the token is cleared and user data
                    // reloads, so the profile and linked-account list it reads right away may not
                    // yet reflect the server.
                    if (callback != null) {
                        callback.onSuccess(type, ticketInfo);
                    }

                    // Force a new token to be retrieved
                    if (token != null) {
                        // Dropping the cached segmentation token makes the next request fetch one
                        // under the new ticket.
                        token = null;
                    }

                    // Starts the linked-account and profile refreshes, each on its own thread,
                    // then tells subscribers the user is logged in.
                    loadUserData();
                    RxBus.getInstance().post(new UserSSOEvent(true));
                    break;

                case AVAILABLE:
                    DLog.v("YCAuth", "200 Response from available check, now checking response");

                    AvailabilityCheck check = (AvailabilityCheck) result.getResource();

                    // When the identity is available but there is no callback, control reaches the
                    // else branch, whose own null check keeps it silent.
                    if (check.isAvailable() && callback != null) {
                        callback.onSuccess(type, null);
                    } else {
                        if (callback != null) {
                            callback.onFailure(type, responseCode,
                                    new SSOErrorResponse(responseNode, responseCode, "Account Exists", "An account already exists under this identity.  Please log in with your existing account, or provide a different username."));
                        }
                    }
                    break;

                case VERIFY:
                    // extra is the SSOCredentials passed to verifyUserAccount.
                    AuthenticationType rType = ((SSOCredentials) extra).getAuthenticationType();
                    VerifyResult vResult = (VerifyResult) result.getResource();

                    if (vResult.isVerified()) {

                        // Only ONESPORT and CLEENG are turned into a registration; a verified
                        // result for any other type calls neither listener method.
                        if (rType == AuthenticationType.ONESPORT) {
                            // Register a new user utilizing the verify call data

                            RegistrationData data = new RegistrationData(rType);

                            // Add things like first name, last name etc.
                            Node profile = responseNode.getChildWithName("Profile");
                            // Each Profile Entry maps first_name, last_name and birth_date onto
                            // the registration keys, and other keys are ignored; for example, Key
                            // first_name with Value Ann stores Ann under KEY_FIRST_NAME.
                            ArrayList<Node> entries = profile.getChildrenWithName("Entry");
                            for (Node entry : entries) {
                                String key = entry.getTextForChild("Key");
                                String value = entry.getTextForChild("Value");
                                if (key.equals("first_name")) {
                                    data.put(KEY_FIRST_NAME, value);
                                } else if (key.equals("last_name")) {
                                    data.put(KEY_LAST_NAME, value);
                                } else if (key.equals("birth_date")) {
                                    data.put(KEY_DOB, value);
                                }
                            }

                            // Add email and password from previous login attempt
                            AccountCredentials creds = (AccountCredentials) extra;
                            // The email and password come from the AccountCredentials of the
                            // earlier login attempt, so extra must be that type here.
                            data.put(KEY_EMAIL, creds.accountId);
                            data.put(KEY_PASSWORD, creds.accountPass);

                            // registerUser reuses the original listener, which then hears the
                            // registration result instead of a verify result; it does nothing if
                            // accounts are disabled.
                            registerUser(rType, callback, data);

                        } else if (rType == AuthenticationType.CLEENG) {

                            RegistrationData data = new RegistrationData(rType);

                            // Add things like first name, last name etc.
                            Node profile = responseNode.getChildWithName("Profile");
                            ArrayList<Node> entries = profile.getChildrenWithName("Entry");
                            for (Node entry : entries) {
                                String key = entry.getTextForChild("Key");
                                String value = entry.getTextForChild("Value");
                                if (key.equals("first_name")) {
                                    data.put(KEY_FIRST_NAME, value);
                                } else if (key.equals("last_name")) {
                                    data.put(KEY_LAST_NAME, value);
                                } else if (key.equals("birth_date")) {
                                    data.put(KEY_DOB, value);
                                }
                            }

                            // Add email and password from previous login attempt
                            AccountCredentials creds = (AccountCredentials) extra;
                            data.put(KEY_EMAIL, creds.accountId);
                            data.put(KEY_PASSWORD, creds.accountPass);

                            registerUser(rType, callback, data);

                        }
                    } else {
                        // An unverified account fails with code 200 and the server's own error
                        // text.
                        if (callback != null) {
                            callback.onFailure(type, responseCode,
                                    new SSOErrorResponse(responseNode, responseCode));
                        }
                    }
                    break;

                case GET_ACCOUNT_LINKAGES:
                    // Authed account list is brokered by the server
                    LinkedAccounts accounts = (LinkedAccounts) result.getResource();
                    // A non-empty server list replaces authList; an empty or missing list leaves
                    // the local list as it was.
                    if(accounts != null && accounts.size() > 0){
                        setAuthedUserAccounts(context, accounts);
                    }

                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                case LINK_ACCOUNT:
                    // The linked type and login come from the AccountCredentials passed as extra.
                    AccountCredentials creds = (AccountCredentials) extra;

                    DLog.v("YCAuth", "Successfully linked account, returning to caller, storing auth type: " + creds.accountType);

                    // Save the linkage local to the config
                    addAuthedUserAccount(context, creds.accountType);
                    // The local list is updated first, so isAccountLinked is right at once, and a
                    // server refresh follows on another thread.
                    requestAuthedUserAccounts(null);
                    // Ticketmaster account linkage
                    if (creds.accountType == AuthenticationType.TICKETMASTER) {
                        TicketmasterManager.setUserName(context, creds.accountId);
                        TicketmasterManager.setPin(creds.accountPass);
                        // The TICKETMASTER and VERITIX managers receive the current accessTicket
                        // and tokenExpiration, not a ticket from this response.
                        TicketmasterManager.setAuthInfo(context, accessTicket, tokenExpiration);
                    } else if (creds.accountType == AuthenticationType.VERITIX) {
                        Log.v("YCAuth", "In block for Veritix");
                        VeritixManager.setAuthInfo(context, accessTicket, tokenExpiration);
                    } else if (creds.accountType == AuthenticationType.ONESPORT){

                    } else {

                    }


                    // Force a new token to be retrieved
                    if (token != null) {
                        token = null;
                    }

                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                case UNLINK_ACCOUNT:
                    // Save the linkage local to the config
                    AuthenticationType removeType = (AuthenticationType) extra;

                    DLog.v("YCAuth", "Successfully unlinked account, returning to caller, removing auth type: " + removeType);

                    // Only the local list changes; unlike LINK_ACCOUNT, no server refresh follows.
                    removeAuthedUserAccount(context, removeType);

                    // Force a new token to be retrieved
                    if (token != null) {
                        token = null;
                    }

                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                // There is no break between these cases: a segment read also runs the update
                // logging and the token reset, and all three then store the profile in the
                // GET_COMBINED_PROFILE block.
                case GET_PROFILE_SEGMENT:
                    DLog.v("YCAuth|Profile", "Successfully retrieved profile segment, returning to caller");
                case UPDATE_PROFILE_SEGMENT:
                    DLog.v("YCAuth|Profile", "Successfully UPDATED profile segment, returning to caller");

                    // Force a new token to be retrieved
                    if (token != null) {
                        token = null;
                    }
                case GET_COMBINED_PROFILE:
                    DLog.v("YCAuth|Profile", "Successfully retrieved profile, returning to caller");
                    // The profile is merged into the stored one, its global id and yinz id are
                    // saved when present, and then the listener and UserProfileLoadedEvent run.
                    ProfileData data = (ProfileData) result.getResource();

                    AnalyticsProfileUpdatedEvent profileUpdatedEvent = new AnalyticsProfileUpdatedEvent(data);
                    RxBus.getInstance().post(profileUpdatedEvent);

                    // If we have retrieved a combination of items, keep them updated.
                    updateStoredUserProfile(context, data);

                    // An empty global id leaves the stored user id unchanged.
                    if (!TextUtils.isEmpty(data.getKeyUserGlobalId())) {
                        setDspRegisteredUserId(context, data.getKeyUserGlobalId());
                    }

                    // Retrieve the yinz id.  Store separately.
                    String yinzId = data.getYinzId();
                    // The yinz id is stored only when non-empty, and analytics receives it
                    // together with the current accessTicket.
                    if (yinzId != null && yinzId.length() > 0) {
                        setYinzId(context, yinzId);
                        AnalyticsManager.setYinzId(context, yinzId, accessTicket);
                    }

                    if (callback != null) {
                        callback.onSuccess(type, data);
                    }

                    RxBus.getInstance().post(new UserProfileLoadedEvent());

                    break;

                case GET_SEAT_INFO:
                    SeatInfo siData = (SeatInfo) result.getResource();

                    // The seat info is cached and persisted before the listener sees it.
                    setLatestSeatInfo(context, siData);


                    if (callback != null) {
                        callback.onSuccess(type, siData);
                    }

                    break;

                case PW_RESET_BEGIN:
                    DLog.v("YCAuth", "Successful Reset BEGIN, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                case PW_RESET_VALIDATE:
                    DLog.v("YCAuth", "Successful Reset VALIDATE, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                case PW_RESET_END:
                    DLog.v("YCAuth", "Successful Reset END, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                // DSP_PW_RESET and DSP_EMAIL_VERIFY share one success path that changes no state
                // and passes null.
                case DSP_PW_RESET:
                case DSP_EMAIL_VERIFY:
                    DLog.v("YCAuth", "Successful Reset, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }
                    break;

                // No state changes; the DSPUserAccountData goes straight to the listener.
                case REGISTER_GUEST:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    DSPUserAccountData userData = (DSPUserAccountData) result.getResource();
                    if (callback != null) {
                        callback.onSuccess(type, userData);
                    }
                    break;
                case GET_YC_DEVICE_TOKEN:

                    DLog.v("YCAuth", "Successful, returning to caller");
                    // This local named token belongs to the whole switch block and hides the
                    // static field in every later case.
                    DeviceToken token = (DeviceToken) result.getResource();
                    if (callback != null) {
                        callback.onSuccess(type, token);
                    }
                    break;
                // The listener is notified before the cached segmentation token is dropped.
                case UPDATE_DSP_ACCOUNT:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }

                    // Qualified with the class name because the local token declared in the
                    // GET_YC_DEVICE_TOKEN case is in scope here and would otherwise be used.
                    if (BelravelAccountManager.token != null) {
                        // Force a new token to be retrieved
                        BelravelAccountManager.token = null;
                    }
                    break;
                case REGISTER_USER_ACTIONS:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }

                    break;
                case CHANGE_PIN:
                    DLog.v("YCAuth", "Successful, returning to caller");
                    if (callback != null) {
                        callback.onSuccess(type, null);
                    }

                    break;
                default:
                    break;
            }


        } else if (responseCode == 401) {

            // Most 401 responses mean the session has ended; UPDATE_DSP_ACCOUNT is the exception
            // and only reports the failure, leaving the user logged in.
            DLog.v("YCAuth", "Received 401 from server for request type: " + type.name());
            if( type.equals(AccountRequestType.UPDATE_DSP_ACCOUNT)){
                if(callback != null){
                    callback.onFailure(type, responseCode,
                            new SSOErrorResponse(responseNode, responseCode));
                }
                return;
            }

            RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(false, AuthenticationType.BELRAVEL, false));

            // Logout runs before the listener hears CODE_YC_TICKET_EXPIRED, so the listener
            // already sees a logged-out state.
            logoutSync(context);

            if (callback != null) {
                callback.onFailure(type, AccountRequestListener.CODE_YC_TICKET_EXPIRED,
                        new SSOErrorResponse(methodResponse.getResponseNode(),
                                responseCode, "Session Expired", "Your account session has expired.  Please log in to continue using account-based features."));
            }
            // The login prompt is shown even when there is no callback. It uses the static
            // context, so initializeBelraVelAccount must have run.
            promptUserLogin("Session Expired", "Your account session has expired.  Please log in to continue using account-based features.");



        } else if (responseCode == 403) {

            // In 403 handling, AUTHENTICATE may start verification and LINK_ACCOUNT reports its
            // error and returns; the default block after the switch handles AUTHENTICATE and every
            // other type.
            DLog.v("YCAuth", "Received 403 from server.  Request type is " + type);


            switch (type) {


                case AUTHENTICATE:

                    RxBus.getInstance().post(new AnalyticsEventSSOAuthComplete(true, AuthenticationType.BELRAVEL, false));

                    // ONESPORT and CLEENG logins retry through verifyUserAccount with the same
                    // credentials and listener; other types do not.
                    AuthenticationType sType = ((SSOCredentials) extra).getAuthenticationType();
                    DLog.v("YCAuth", "Received 403 from server from Authentication.  Usually means no YC account exists.");

                    // Attempt to register the user via account verification
                    if (sType == AuthenticationType.ONESPORT) {
                        verifyUserAccount(AuthenticationType.ONESPORT, (SSOCredentials) extra, callback);
                    } else if (sType == AuthenticationType.CLEENG) {
                        verifyUserAccount(AuthenticationType.CLEENG, (SSOCredentials) extra, callback);
                    }


                    // After this break the default block below also runs for AUTHENTICATE, so the
                    // listener gets a 403 onFailure even when verification was started.
                    RxBus.getInstance().post(new UserSSOEvent(false));

                    break;

                case LINK_ACCOUNT:
                    DLog.v("YCAuth", "Received 403 from server in Link Additional Account.  Usually means nvalid ticket plan or duplicate link request.");

                    // Present error message using YC Error message

                    if (responseNode != null) {
                        // The server's error node is used when present; otherwise a generic title
                        // and message are built.
                        if (callback != null) {
                            callback.onFailure(type, responseCode,
                                    new SSOErrorResponse(responseNode, responseCode));
                        }
                    } else {
                        DLog.v("YCAuth", "Connection data null in /link 403 block, returning generic hardcoded message");
                        if (callback != null) {
                            callback.onFailure(type, responseCode,
                                    new SSOErrorResponse(responseNode, responseCode, "Error", "There was a problem with this request.  Please try again later."));
                        }
                    }
                    // Returns here so the default 403 block does not report the same failure a
                    // second time.
                    return;

                default:
                    break;
            }

            DLog.v("YCAuth", "Received 403 from server, default block");

            // Present error message using YC Error message

            if (responseNode != null) {
                if (callback != null) {
                    callback.onFailure(type, responseCode,
                            new SSOErrorResponse(responseNode, responseCode));
                }
            } else {
                DLog.v("YCAuth", "Connection data null in /link 403 block, returning generic hardcoded message");
                if (callback != null) {
                    callback.onFailure(type, responseCode,
                            new SSOErrorResponse(responseNode, responseCode, "Error", "There was a problem with this request.  Please try again later."));
                }
            }

        } else {
            // Any other status reaches onFailure with that status as the code and changes no
            // cached state.
            DLog.v("YCAuth", "Failed to retrieve YC Ticket in request(), returning to caller");

            if(responseNode != null){
                if (callback != null) {
                    callback.onFailure(type, responseCode,
                            new SSOErrorResponse(responseNode, responseCode));
                }
            } else {
                DLog.v("YCAuth", "Connection data null, returning generic hardcoded message");
                if (callback != null) {
                    callback.onFailure(type, responseCode,
                            new SSOErrorResponse(responseNode, responseCode, "Error",
                                    "There was a problem with this request.  Please try again later."));
                }
            }
        }
    }





    /**
     * Clears all login state in this order: in-memory fields, then the stored preferences with a
     * synchronous commit, then the analytics and loyalty ids, linked third-party sessions and push
     * tags, and finally authList, before posting the logout events. It runs on the caller's
     * thread, which includes the worker threads of callbackForSSOMethod.
     */
    public static void logoutSync(final Context context) {


        DLog.v("YCAuth|SSO", "*****LOGGING OUT******** of YC Manager, setting auth type to NONE");

        // Clear the YC ticket
        accessTicket = null;
        tokenExpiration = null;
        authenticated = false;
        username = "";
        yinzId = null;
        token = null;
        isVerified = false;
        dontUseCachedQRCaode = false;

        // Empty objects rather than null keep the profile and seat getters, and the merge in
        // updateStoredUserProfile, working after logout.
        userProfile = new ProfileData();
        latestSeatInfo = new SeatInfo();
        dspRegisteredUserId = "";

        // Clear YC Auth data
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(PREFERENCE_ACCESS_TOKEN);
        editor.remove(PREFERENCE_YINZ_ID);
        editor.remove(PREFERENCE_EXPIRATION);
        editor.remove(PREFERENCE_AUTHORIZED);
        editor.remove(PREFERENCE_USERNAME);
        editor.remove(PREFERENCE_USER_PROFILE);
        editor.remove(PREFERENCE_SEAT_INFO);
        editor.remove(PREFERENCE_AUTH_LIST);
        editor.remove(PREFERENCE_AUTH_TYPE);
        editor.remove(PREFERENCE_VERIFIED);
        editor.remove(PREFERENCE_REGISTERED_USER_ID);
        editor.remove(PREFERENCE_CACHED_QR_CODE_AVET);
        // commit() writes synchronously, so the cleared keys are gone before the events below are
        // posted.
        editor.commit();

        AnalyticsManager.clearYinzId(context);


        // Loyalty data is cleared only when that feature is enabled.
        if (LoyaltyManager.YC_LOYALTY_ENABLED) {
            LoyaltyManager.logoutSync(context);
        }


        // Clear Other auth managers linked to belravel account data
        // clear out all sessions

        DLog.v("SSO", "Logging user out.  Auth list is null: " + (authList == null));
        // Logs the list while holding the class lock shared with the synchronized authList
        // methods.
        synchronized (BelravelAccountManager.class) {
            if (authList != null) {
                for (AuthenticationType a : authList) {
                    DLog.v("SSO", "Auth list entry: " + a);
                }
            }
        }

        // Clear Other auth managers linked to belravel account data
        // check SSO linkage

        if (isAccountLinked(AuthenticationType.FACEBOOK) || authType == AuthenticationType.FACEBOOK) {
            // These sign-outs consult authList and the deprecated authType before both are reset
            // below; in the other order, no linked manager would be signed out.
            DLog.v("SSO|Facebook", "Logging out facebook from sso logout");
            FacebookManager.logoutLocal(context);
        } else {
            DLog.v("SSO|Facebook", "NOT Logging out facebook from sso logout");
        }

        if (isAccountLinked(AuthenticationType.TICKETMASTER) || authType == AuthenticationType.TICKETMASTER) {
            DLog.v("SSO|Ticketmaster", "Logging out Ticketmaster from sso logout");
            TicketmasterManager.logout(context);
        } else {
            DLog.v("SSO|Ticketmaster", "NOT Logging out ticketmaster from sso logout");
        }

        if (isAccountLinked(AuthenticationType.VERITIX) || authType == AuthenticationType.VERITIX) {
            DLog.v("SSO|Ticketmaster", "Logging out Ticketmaster from sso logout");
            VeritixManager.logout(context);
        } else {
            DLog.v("SSO|Veritix", "NOT Logging out veritix from sso logout");
        }


        // ONESPORT and CLEENG read authList directly instead of through isAccountLinked, with
        // their own null check.
        if ((authList != null && authList.contains(AuthenticationType.ONESPORT)) || authType == AuthenticationType.ONESPORT) {
            DLog.v("SSO|OneSport", "Logging out OneSport from sso logout");
            OneSportManager.logout(context);
        } else {
            DLog.v("SSO|OneSport", "NOT Logging out OneSport from sso logout");
        }

        if ((authList != null && authList.contains(AuthenticationType.CLEENG)) || authType == AuthenticationType.CLEENG) {
            DLog.v("SSO|Cleeng", "Logging out Cleeng from sso logout");
            CleengManager.logout(context);
        } else {
            DLog.v("SSO|Cleeng", "NOT Logging out Cleeng from sso logout");
        }


        // Turns off only the first PENS_POINTS or SSO_EXCLUSIVES tag found, the reverse of
        // registerYinzIdForPush, which switches it on after a login.
        if (BetterC2DMManager.isRegistered()) {
            // Turn off the first PENS_POINTS or SSO_EXCLUSIVES tag found
            for (NotificationTag t : BetterC2DMManager.getTagData()) {
                if (t.tag_id.equals("PENS_POINTS")) {
                    BetterC2DMManager.updateSetting("PENS_POINTS", false, null);
                    break;
                } else if (t.tag_id.equals("SSO_EXCLUSIVES")) {
                    BetterC2DMManager.updateSetting("SSO_EXCLUSIVES", false, null);
                    break;
                }
            }
        }

        // Replaced with an empty list rather than null, so later isAccountLinked and
        // addAuthedUserAccount calls keep working.
        authList = new AuthedUserAccounts();
        authType = AuthenticationType.NONE;

        // Let listeners know the user is logged out
        RxBus.getInstance().post(new UserSSOEvent(false));

        RxBus.getInstance().post(new AnalyticsEventSSOLogout());
    }


    /**
     * Same dialog as the public overload, but with no title extra and with an action that points
     * at the landing page for the given feature.
     */
    private static void promptUserLogin(String title, String message, SSOConfigData.SSOFeatureType feature) {
        Intent refreshLoginIntent = new Intent(context, StatusNotificationDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is not an Activity.
        refreshLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        refreshLoginIntent.putExtra("notification dialog extra message", message);
        refreshLoginIntent.putExtra(
                "notification dialog extra action", "yc://feature/SSO_LANDING?type=" + feature.name());
        context.startActivity(refreshLoginIntent);
    }

    /**
     * Passing null brings back the built-in landing pages in initLandingPage.
     */
    public static void customizeLandingPage(CustomLandingPage handler) {
        customLandingPageHandler = handler;
    }
    /**
     * Picks AflSSOLandingActivity when Config.isAFLApp() is true and SSOLandingActivity otherwise;
     * the two use different extra keys for the feature and redirect URL. The intent is started
     * only when doStart is true, and returned either way.
     */
    public static Intent initLandingPage(Context context, SSOConfigData.SSOFeatureType feature, YCUrl redirectUrl, boolean doStart) {

        if(customLandingPageHandler != null){
            return customLandingPageHandler.init(context, feature, redirectUrl, doStart);
        } else {
            Intent i;
            if(Config.isAFLApp()){
                i = new Intent(context, AflSSOLandingActivity.class);
                i.putExtra("AflSSOLandingActivity Extra Feature Id", SSOConfigData.SSOFeatureType.toString(feature));
                if(redirectUrl != null) {
                    i.putExtra("AflSSOLandingActivity Extra YC Url", redirectUrl.toStringUrl());
                }
                if(doStart) {
                    context.startActivity(i);
                }

                return i;
            } else {
                i = new Intent(context, SSOLandingActivity.class);
                i.putExtra("sso feature id", SSOConfigData.SSOFeatureType.toString(feature));
                if(redirectUrl != null) {
                    i.putExtra("sso feature ycurl", redirectUrl.toStringUrl());
                }
                if(doStart) {
                    context.startActivity(i);
                }

                return i;
            }
        }
    }

    /**
     * String-keyed twin of the overload above: the feature string goes into the extra as given,
     * with no enum conversion.
     */
    public static Intent initLandingPage(Context context, String feature, YCUrl redirectUrl, boolean doStart) {

        if(customLandingPageHandler != null){
            return customLandingPageHandler.init(context, feature, redirectUrl, doStart);
        } else {
            Intent i;
            if(Config.isAFLApp()){
                i = new Intent(context, AflSSOLandingActivity.class);
                i.putExtra("AflSSOLandingActivity Extra Feature Id", feature);
                if(redirectUrl != null) {
                    i.putExtra("AflSSOLandingActivity Extra YC Url", redirectUrl.toStringUrl());
                }

                if(doStart) {
                    context.startActivity(i);
                }

                return i;
            } else {
                i = new Intent(context, SSOLandingActivity.class);
                i.putExtra("sso feature id", feature);
                if(redirectUrl != null) {
                    i.putExtra("sso feature ycurl", redirectUrl.toStringUrl());
                }
                if(doStart) {
                    context.startActivity(i);
                }
                return i;
            }
        }
    }

    /**
     * Builds the session-expired dialog with a title, a message and a REFRESH_TICKET landing
     * action; it uses the static context, so init must have run.
     */
    public static void promptUserLogin(String title, String message) {
        Intent refreshLoginIntent = new Intent(context, StatusNotificationDialogActivity.class);
        refreshLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        refreshLoginIntent.putExtra("notification dialog extra title", title);
        refreshLoginIntent.putExtra("notification dialog extra message", message);
        refreshLoginIntent.putExtra(
                "notification dialog extra action", "yc://feature/SSO_LANDING?type=REFRESH_TICKET");
        context.startActivity(refreshLoginIntent);
    }



    /**
     * Opts the device into push again; on success the first PENS_POINTS or SSO_EXCLUSIVES tag
     * found is switched on, and failures are only logged.
     */
    private static void registerYinzIdForPush() {
        BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
            @Override
            public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
                DLog.v("SSO|C2DM", "Successfully re-registered user for push");
                // Turn on the first PENS_POINTS or SSO_EXCLUSIVES tag found
                for (NotificationTag t : BetterC2DMManager.getTagData()) {
                    if (t.tag_id.equals("PENS_POINTS")) {
                        BetterC2DMManager.updateSetting("PENS_POINTS", true, null);
                        break;
                    } else if (t.tag_id.equals("SSO_EXCLUSIVES")) {
                        BetterC2DMManager.updateSetting("SSO_EXCLUSIVES", true, null);
                        break;
                    }
                }
            }

            @Override
            public void onSettingsUpdateSuccess() {

            }

            @Override
            public void onSettingsUpdateError() {

            }

            @Override
            public void onRegistrationError(final BetterC2DMManager.C2DMCode code) {
                DLog.v("SSO|C2DM", "Failed to re-register user for push");
            }
        });
    }

    /**
     * Store the YC access ticket use for authentication.
     *
     * @param context The management context.
     * @param authInfo The AuthTicketInfo info retrieved from the YC api response.
     *
     */
    public static void setAuthInfo(Context context, AuthTicketInfo authInfo) {

        DLog.v("YCAuth", "Setting new YC token: ");
        // Logging only: the last five characters of the old and new tickets are printed, and any
        // exception, such as one from a ticket shorter than five characters, is caught so the
        // ticket is still stored.
        try {
            DLog.v("YCAuth", "---------Token Refresh------------");
            String oldToken = accessTicket == null ? "empty value" : accessTicket;
            DLog.v("YCAuth", "Old YC token: " + oldToken.substring(oldToken.length() -5));
            DLog.v("YCAuth", "New YC token: " + authInfo.ticket.substring(authInfo.ticket.length() -5));
            DLog.v("YCAuth", "----------------------------------");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Sets the ticket, expiration and logged-in flag together; callbackForSSOMethod relies on
        // authenticated being true once this call returns.
        accessTicket = authInfo.ticket;
        tokenExpiration = authInfo.expiration_abs_string;
        authenticated = true;


        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_ACCESS_TOKEN, accessTicket);
        editor.putString(PREFERENCE_EXPIRATION, tokenExpiration);
        editor.putBoolean(PREFERENCE_AUTHORIZED, authenticated);
        // The verified flag is written with whatever value it already holds; apply() stores all
        // four values asynchronously.
        editor.putBoolean(PREFERENCE_VERIFIED, isVerified);
        editor.apply();
    }


    /**
     * Updates the flag immediately and persists it with apply().
     */
    public static void setIsVerified(Context context, boolean isVerified){
        BelravelAccountManager.isVerified = isVerified;
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREFERENCE_VERIFIED, isVerified);
        editor.apply();
    }

    /**
     * commit() stores the id synchronously; getYinzId turns a null field into an empty string.
     */
    public static void setYinzId(Context context, String yId) {
        DLog.v("YCAuth", "Setting yinz ID: " + yId);
        yinzId = yId;
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_YINZ_ID, yinzId);
        editor.commit();
    }

    public static String getYinzId() {
        return yinzId == null ? "" : yinzId;
    }


    /**
     * Merges the new data into the cached profile, which is never null after init or logout, then
     * persists the merged result and the user name derived from it.
     */
    public static void updateStoredUserProfile(Context context, ProfileData data) {
        userProfile.merge(data);
        setUserProfile(context, userProfile);
    }

    /**
     * Serializes the whole profile with Gson and commits it synchronously before updating the
     * stored user name.
     */
    private static void setUserProfile(Context context, ProfileData profile) {

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Gson gson = new Gson();
        String dataString = gson.toJson(profile);

        DLog.v("YCAuth|SSO|Profile", "Storing updated user profile data: " + dataString);


        editor.putString(PREFERENCE_USER_PROFILE, dataString);
        editor.commit();

        // Null parts become empty text, as in getUserFullName. For example, first "Ann" with last
        // null stores "Ann".
        String first = profile.getFirst() == null ? "" : profile.getFirst();
        setUserName(context, profile.getLast() != null ? first + " " + profile.getLast() : first);
    }

    private static ProfileData getStoredUserProfile(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String dataString = pref.getString(PREFERENCE_USER_PROFILE, "");

        // Gson returns null for the empty default string, and that null is replaced by a new
        // ProfileData.
        ProfileData info = gson.fromJson(dataString, ProfileData.class);

        if (info == null) {
            DLog.v("SSO|YCAuth|Profile", "Stored Profile data null");
            info = new ProfileData();
        }

        DLog.v("SSO|YCAuth|Profile", "Found Stored Profile data: " + dataString);

        return info;
    }

    public static void storeUserTnC(SSOConfigData.SSOFeatureType type, boolean hasAccepted, boolean optedIn) {
        // The record for the current yinz id is updated, or created if missing; then the whole map
        // is serialized and committed synchronously.
        UserStateRecord record = getUserRecord(getYinzId());

        if (record == null) record = new UserStateRecord();

        record.updateTnCs(type, hasAccepted, optedIn);
        userStateRecords.put(getYinzId(), record);

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String dataString = gson.toJson(userStateRecords);


        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_USER_RECORDS, dataString);
        editor.commit();
    }


    /**
     * Caches the seat info and commits its Gson form synchronously.
     */
    public static void setLatestSeatInfo(Context context, SeatInfo seatInfo) {

        latestSeatInfo = seatInfo;

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String dataString = gson.toJson(latestSeatInfo);

        DLog.v("YCAuth|SSO", "Setting seat info: " + dataString);

        editor.putString(PREFERENCE_SEAT_INFO, dataString);

        editor.commit();
    }

    private static SeatInfo getStoredSeatInfo(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String dataString = pref.getString(PREFERENCE_SEAT_INFO, "");

        // A missing entry parses to null and becomes an empty SeatInfo, so the seat info is
        // non-null after init.
        SeatInfo info = gson.fromJson(dataString, SeatInfo.class);

        if (info == null) {
            DLog.v("SSO|YCAuth", "Stored Seat Info data null");
            info = new SeatInfo();
        }
        DLog.v("SSO|YCAuth", "Stored Seat info data: " + dataString);
        return info;
    }

    public static synchronized void addAuthedUserAccount(Context context, AuthenticationType accountType) {

        // The list must already be loaded; initializeBelraVelAccount and logoutSync both set it to
        // a non-null value.
        authList.add(accountType);

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // The full list is serialized and committed after each change, so the stored copy matches
        // memory.
        String dataString = gson.toJson(authList);

        DLog.v("SSO|YCAuth", "adding authed account to list:" + accountType.name() + "  Storing Authed Account list: " + dataString);

        editor.putString(PREFERENCE_AUTH_LIST, dataString);
        editor.commit();
    }

    /**
     * Appends each type in order and stores the list once, at the end.
     */
    public static synchronized void addAuthedUserAccounts(Context context, ArrayList<AuthenticationType> accountTypes) {

        for(AuthenticationType type : accountTypes){
            authList.add(type);
        }

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String dataString = gson.toJson(authList);

        DLog.v("SSO|YCAuth", "adding authed accounts to list. Storing Authed Account list: " + dataString);

        editor.putString(PREFERENCE_AUTH_LIST, dataString);
        editor.commit();
    }

    public static synchronized void setAuthedUserAccounts(Context context, ArrayList<AuthenticationType> accountTypes) {

        // A fresh list replaces the old one, so types missing from the input are dropped.
        authList = new AuthedUserAccounts();
        for(AuthenticationType type : accountTypes){
            authList.add(type);
        }

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String dataString = gson.toJson(authList);

        DLog.v("SSO|YCAuth", "setting authed account list. Storing: " + dataString);

        editor.putString(PREFERENCE_AUTH_LIST, dataString);
        editor.commit();
    }

    public static synchronized void removeAuthedUserAccount(Context context, AuthenticationType accountType) {

        // Removes the type in memory, then rewrites the stored list.
        authList.remove(accountType);

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String dataString = gson.toJson(authList);

        DLog.v("SSO|YCAuth", "adding authed account to list:" + accountType.name() + "  Storing Authed Account list: " + dataString);

        editor.putString(PREFERENCE_AUTH_LIST, dataString);
        editor.commit();
    }


    /**
     * Retrieves the list of authenticated account types stored on the device.
     *
     * @param context The management context.
     * @return an AuthedUserAccounts object.
     *
     */
    public static AuthedUserAccounts getStoredAuthedUserAccounts(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String dataString = pref.getString(PREFERENCE_AUTH_LIST, "");

        // An empty or missing entry parses to null and becomes an empty list.
        AuthedUserAccounts accounts = gson.fromJson(dataString, AuthedUserAccounts.class);

        if (accounts == null) {
            DLog.v("SSO|YCAuth", "Enrolled User List null");
            accounts = new AuthedUserAccounts();
        }

        // ONESPORT is removed on every load and OneSportManager is logged out even when the list
        // did not contain it; the removal is not written back to preferences here.
        accounts.remove(AuthenticationType.ONESPORT);
        OneSportManager.logout(context);

        DLog.v("SSO|YCAuth", "Stored Authed Account list: " + dataString);
        return accounts;
    }


    @Deprecated
    public static void setUserName(Context context, String byWhom) {
        // Sets the field and commits the name; setUserProfile calls this with the full name built
        // from the profile.
        username = byWhom;
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREFERENCE_USERNAME, byWhom);
        editor.commit();
    }


    @Deprecated
    public static void setAuthType(Context context, AuthenticationType authType) {
        // Stores the type by name() so that init can rebuild it with valueOf.
        BelravelAccountManager.authType = authType;

        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(PREFERENCE_AUTH_TYPE, authType.name());
        editor.commit();
    }


    private static UserStateRecords getStoredUserRecords() {
        SharedPreferences pref =
                context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String dataString = pref.getString(PREFERENCE_USER_RECORDS, "");
        if (DEBUG) DLog.v("SSO|Loyalty", "TnCs retreived from storage: " + dataString);

        // A missing entry parses to null and becomes an empty map.
        UserStateRecords records = gson.fromJson(dataString, UserStateRecords.class);

        if (records == null) {
            DLog.v("SSO|Loyalty", "TnC Records null, creating new map");
            records = new UserStateRecords();
        }
        return records;
    }


    // No feature currently requires terms acceptance.
    private static boolean requiresTnCs(String appId, SSOConfigData.SSOFeatureType feature) {
        return false;
    }

    /**
     * Unchecked exception thrown inside the profile Observables so that the server's error title
     * travels with the message; getTitle returns the title and getMessage returns the message.
     */
    public static class ObservableAuthException extends RuntimeException {
        private String title;
        public ObservableAuthException(String errorTitle, String errorMessage) {
            super(errorMessage);
            this.title = errorTitle;
        }

        public String getTitle() {
            return title;
        }
    }


    /** =================== Public interface ===============================*/


    /**
     * Callback for account requests.
     */
    public interface AccountRequestListener {

        public static final int CODE_NO_AMEX_AUTH = 901;
        /**
         * Sent by getCachedUserTicket and by the 401 branch of callbackForSSOMethod when the
         * session has expired.
         */
        public static final int CODE_YC_TICKET_EXPIRED = 904;

        /**
         * This method will be called when an account request has been completed.
         *
         * @param type the {@link AccountRequestType} for the request. Will be the value of the
         *             input, or block type for callbacks that branch.
         * @param extra the response content for the request. Will be null if there is no result.
         */
        void onSuccess(AccountRequestType type, Object extra);
        /**
         *
         * This method will be called if the account request fails, either with the HTTP
         * response code or with one of the following codes:
         *
         * CODE_NO_AMEX_AUTH
         * CODE_YC_TICKET_EXPIRED - The user has logged in, but their session timed out.
         * @param code
         * @param errorResponse the object that contains the error code.
         */
        void onFailure(AccountRequestType type, int code, SSOErrorResponse errorResponse);
    }

    /**
     * Replacement for the built-in landing page logic: init receives exactly the arguments given
     * to the matching initLandingPage overload, and its intent is returned unchanged.
     */
    public interface CustomLandingPage {
        Intent init(Context context, SSOConfigData.SSOFeatureType feature, YCUrl redirectUrl, boolean doStart);
        Intent init(Context context, String feature, YCUrl redirectUrl, boolean doStart);
    }
}
