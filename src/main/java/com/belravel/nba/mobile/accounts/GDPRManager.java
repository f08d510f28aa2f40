/*
 * Keeps the app's legal consent state in static fields. It downloads a terms-and-conditions
 * config, gets an anonymous device token once an advertising id is known, and reads the device's
 * "DEFAULT" profile segment and, for a linked account, the "DSPACCOUNT" segment.
 * fetchLegalPolicyandConsents waits for the config and the token, loads the device profile and
 * hands it to setLegalPolicyandConsents. That method sorts the config's consents into groups,
 * stores the matching opt-ins, posts a TermsandConsentsAvailableEvent and decides whether terms
 * must be shown again. acceptConsents and acceptRegisteredUserConsents merge the user's choices
 * into the stored lists and write them back to the matching segment.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.onboarding.LFPOnboardingActivity;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.TermsandConsentsAvailableEvent;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.DeviceToken;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Fetching Privacy Policy and Legal Consents data
 */
public class GDPRManager {

    /**
     * Opt-ins of the anonymous device, stored by setLegalPolicyandConsents;
     * updateDeviceConsentOptins changes the values of its entries in place, so it must hold a list
     * before acceptConsents is called.
     */
    private static ArrayList<KeyValuePair> deviceLegalConsentOptins;
    /**
     * Opt-ins for the registered account; stays null until a list is set, and while null the
     * getter hands out an empty list instead.
     */
    private static ArrayList<KeyValuePair> profileLegalConsentOptins;
    /**
     * Application context kept by initializeDevice; the config request resolves its URL resources
     * with it and setSSOProfileConsents passes it to the account setters.
     */
    private static Context context;
    /**
     * Device token from the latest successful token request in either branch of
     * getDeviceTokenObservable; each success overwrites it.
     */
    public static String ycDeviceToken;
    /**
     * Sign-on server base URL; empty until initializeDevice resolves it from the
     * "signon_server_url" string resource.
     */
    public static String YC_AUTH_BASE_URL = "";
    /**
     * The most recent bus registration waiting for an AdvertisingIdAvailableEvent; the handler
     * sets it back to null after it fires.
     */
    private static Subscription advertisingIdSubscription;
    /**
     * Kept so the DSPACCOUNT profile subscriber can unsubscribe itself in onCompleted.
     */
    private static Subscription ssoProfileSubscription;
    /**
     * Default country from the last config that loaded, used to fill a blank country in the
     * DSPACCOUNT segment; stays "" until a config loads.
     */
    private static String defaultCountry = "";
    /**
     * True when the profile's stored legal version differs from the config version; written only
     * by the two set...LegalPolicyandConsents methods through the setter.
     */
    public static boolean shouldLaunchTermsandConditions;



    /**
     * Must run before getTermsConditionsConfig or setSSOProfileConsents, both of which read the
     * stored context; ResourceCache maps the resource name to its id.
     */
    public static void initializeDevice(Context context){
        GDPRManager.context = context;
        YC_AUTH_BASE_URL = GDPRManager.context.getString(ResourceCache.retrieveStringResourceId( GDPRManager.context, "signon_server_url"));

    }

    public static boolean shouldLaunchTermsandConditions(){
        return shouldLaunchTermsandConditions;
    }

    /**
     * Written only from setLegalPolicyandConsents and setUserLegalPolicyandConsents, after their
     * version comparison.
     */
    public static void setShouldLaunchTermsandConditions(boolean status){
        shouldLaunchTermsandConditions = status;
    }

    /**
     * Stores the reference itself, so the in-place updates made later by acceptConsents are also
     * visible through the caller's list.
     */
    public static void setDeviceConsentOptins(ArrayList<KeyValuePair> consentOptins){
       deviceLegalConsentOptins = consentOptins;
    }

    public static ArrayList<KeyValuePair> getDeviceConsentOptins(){
        return deviceLegalConsentOptins;
    }

    public static void setProfileLegalConsentOptins(ArrayList<KeyValuePair> consentOptins){
        profileLegalConsentOptins = consentOptins;
    }

    public static ArrayList<KeyValuePair> getProfileLegalConsentOptins(){
        // The empty list for the null case is new on each call and never stored, so adding to it
        // leaves the field unchanged.
        return profileLegalConsentOptins == null ? new ArrayList<KeyValuePair>() : profileLegalConsentOptins;
    }

    /**
     * Obtains an observable with the 'device token'
     */
    public static Observable<SSOErrorResponse> getDeviceTokenObservable() {

        // Each subscription emits exactly one item and then completes: null when a token arrives,
        // the SSOErrorResponse when the request fails. Failure goes through onNext rather than
        // onError, so the zip in fetchLegalPolicyandConsents still goes ahead. Nothing is
        // requested until something subscribes.
        return Observable.create(new Observable.OnSubscribe<SSOErrorResponse>() {
            @Override
            public void call(final Subscriber<? super SSOErrorResponse> subscriber) {

                // When the advertising id is already known the token is requested at once;
                // otherwise the request waits for the bus event in the else branch.
                if(AnalyticsManager.advertisingId != null) {
                    DLog.v("GDPR", "Advertising id : on GetDeviceToken call : null ");
                    BelravelAccountManager.getDeviceToken(AuthenticationType.ANONYMOUS, new BelravelAccountManager.AccountRequestListener() {
                        @Override
                        public void onSuccess(AccountRequestType accountRequestType, Object data) {
                            // The data is cast to DeviceToken, and its token is kept in
                            // ycDeviceToken before the null success item is emitted.
                            String token = ((DeviceToken)data).deviceToken;
                            ycDeviceToken = token;
                            DLog.v("GDPR", " on Success: on GetDeviceToken call");
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(AccountRequestType accountRequestType, int errorCode, SSOErrorResponse errorData) {
                            DLog.v("GDPR", "on Failure: on GetDeviceToken call : ErrorCode : "+errorData.errorCode + " Message: "+errorData.errorMessage);
                            // The error object is emitted as a normal item, so subscribers must
                            // check for a non-null value to detect failure.
                            subscriber.onNext(errorData);
                            subscriber.onCompleted();
                        }
                    });

                } else {
                    DLog.v("GDPR", "Advertising id : on GetDeviceToken call : not null "+AnalyticsManager.advertisingId);
                    // Each handler removes its own registration after the first event, also when
                    // several requests wait at once (the static field holds only the latest).
                    final Subscription[] registration = new Subscription[1];
                    // The Subscription goes into both the one-slot array and the static field; the
                    // array gives this anonymous handler a reference to its own registration.
                    advertisingIdSubscription = registration[0] = RxBus.getInstance().register(AdvertisingIdAvailableEvent.class, new Action1<AdvertisingIdAvailableEvent>() {
                        @Override
                        public void call(AdvertisingIdAvailableEvent advertisingIdAvailableEvent) {

                            DLog.v("GDPR", "Advertising id : on GetDeviceToken call : not null "+AnalyticsManager.advertisingId);
                            // Same token request and callbacks as the branch above, started only
                            // once the advertising id event arrives.
                            BelravelAccountManager.getDeviceToken(AuthenticationType.ANONYMOUS, new BelravelAccountManager.AccountRequestListener() {
                                @Override
                                public void onSuccess(AccountRequestType accountRequestType, Object data) {
                                    String token = ((DeviceToken)data).deviceToken;
                                    ycDeviceToken = token;
                                    DLog.v("GDPR", " on Success: on GetDeviceToken call");
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure(AccountRequestType accountRequestType, int errorCode, SSOErrorResponse errorData) {
                                    DLog.v("GDPR", "on Failure: on GetDeviceToken call : ErrorCode : "+errorData.errorCode + " Message: "+errorData.errorMessage);
                                    subscriber.onNext(errorData);
                                    subscriber.onCompleted();
                                }
                            });

                            // The registration is dropped after the first event, so a later
                            // AdvertisingIdAvailableEvent starts no second token request and makes
                            // no second onNext call. The null check skips unsubscribing if the
                            // slot was never filled.
                            if (registration[0] != null && !registration[0].isUnsubscribed()) {
                                registration[0].unsubscribe();
                                advertisingIdSubscription = null;
                            }

                        }
                    });
                }

            }
        });

    }

    /**
     * Accepts consent options(accept or decline)
     */
    public static void acceptConsents(ArrayList<KeyValuePair> consentOptins, final String termsValue, final String timestampValue) {
        // The stored device list is changed before any network call, so getDeviceConsentOptins
        // shows the new choices even if the profile write below fails.
        updateDeviceConsentOptins(consentOptins);
        final ArrayList<KeyValuePair> legalOptins = consentOptins;
        // Reads the DEFAULT segment on the io scheduler and delivers on the main thread, then
        // stamps the version, timestamp and opt-ins and writes the segment back. The write starts
        // only after the read succeeds; failures of either step are only logged, with no retry and
        // no flag set.
        BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT").subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ProfileData>() {
            @Override
            public void call(ProfileData profileData) {

                profileData.setTermsConditionsLegalVersion(termsValue,"DEFAULT");
                profileData.setTermsConditionsLegalTimestamp(timestampValue,"DEFAULT");
                profileData.setTermsConditionsLegalOptins(legalOptins,"DEFAULT");

                DLog.v("GDPR", "Success getting default profile");
                profileData.printToLog();

                // The write-back is nested in the read callback, so it always sends the profile
                // object that was just read and changed.
                BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT",profileData, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ProfileData>() {
                            @Override
                            public void call(ProfileData profileData) {
                                DLog.v("GDPR", "Success updating default profile");
                                profileData.printToLog();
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
     * Updating the anonymous user's consent options
     */
   private  static void updateDeviceConsentOptins(ArrayList<KeyValuePair> consentOptins) {
       // For each stored entry, every passed pair with an equal key copies its value in, so a key
       // repeated in the passed list takes its last value. Passed keys not already stored are
       // ignored. Example: stored [a=false, b=false], passed [b=true, c=true] gives stored
       // [a=false, b=true], and c is dropped.
       for (KeyValuePair keyValuePair : deviceLegalConsentOptins) {
           for (KeyValuePair legalOption : consentOptins) {
               if (legalOption.getKey().equals(keyValuePair.getKey())) {
                   keyValuePair.setValue(legalOption.getValue());
               }
           }
       }
    }

    /**
     * Updating legal consents in profile sement
     */
    private  static void updateProfileConsentOptins(ArrayList<KeyValuePair> consentOptins) {
       // Same key-match merge as updateDeviceConsentOptins, applied to the account list.
       for (KeyValuePair keyValuePair : profileLegalConsentOptins) {
           for (KeyValuePair legalOption : consentOptins) {
               if (legalOption.getKey().equals(keyValuePair.getKey())) {
                   keyValuePair.setValue(legalOption.getValue());
               }
           }
       }
    }


    /**
     * Accepts registered consents(accept or decline)
     */
    public static void acceptRegisteredUserConsents(ArrayList<KeyValuePair> consentOptins, ArrayList<KeyValuePair> registeredConsentOptins, final String legalVersion, final String legalTimestamp) {
        // The registered opt-ins are appended to the caller's own consentOptins list, which is
        // changed in place.
        if(registeredConsentOptins != null && !registeredConsentOptins.isEmpty()) {
            consentOptins.addAll(registeredConsentOptins);
        }

        // On the first call the merged list itself becomes the stored account list. Later calls
        // only copy values into keys that are already stored. The segment below is still sent the
        // full merged list either way.
        if(profileLegalConsentOptins == null){
            setProfileLegalConsentOptins(consentOptins);
        } else {
            updateProfileConsentOptins(consentOptins);
        }
        final ArrayList<KeyValuePair> fConsentOptins = consentOptins;
        // Same read, stamp and write sequence as acceptConsents, but on the DSPACCOUNT segment,
        // with a country fallback.
        BelravelAccountManager.getProfileSegmentObservable("DSPACCOUNT").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ProfileData>() {
            @Override
            public void call(ProfileData profileData) {
                profileData.setTermsConditionsLegalVersion(legalVersion,"DSPACCOUNT");
                profileData.setTermsConditionsLegalTimestamp(legalTimestamp,"DSPACCOUNT");
                profileData.setTermsConditionsLegalOptins(fConsentOptins,"DSPACCOUNT");
                // A null or empty country is replaced by defaultCountry, which is still "" if no
                // config has loaded.
                if(TextUtils.isEmpty(profileData.getKeyAddressCountry())){
                    profileData.setKeyAddressCountry(defaultCountry,"DSPACCOUNT");
                }
                DLog.v("GDPR", "Success getting default profile");
                profileData.printToLog();

                BelravelAccountManager.updateProfileSegmentObservable("DSPACCOUNT",profileData, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ProfileData>() {
                            @Override
                            public void call(ProfileData profileData) {
                                DLog.v("GDPR", "Success updating default profile");
                                profileData.printToLog();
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
     * Configure Legal Policy and Consents
     */
    public static Observable<TermsConditionsConfigData> getTermsConditionsConfig() {
        DLog.v("GDPR", "getTerms");
        // A lazy chain: build a client, run a blocking GET, parse the JSON, then cache the result.
        // Nothing runs until subscription, and execute() blocks, so callers subscribe on a
        // background scheduler (fetchLegalPolicyandConsents uses newThread).
        return Observable.fromCallable(new Callable<OkHttpClient>() {

            @Override
            public OkHttpClient call() throws Exception {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                return builder.build();
            }
        }).map(new Func1<OkHttpClient, Response>() {
            @Override
            public Response call(OkHttpClient okHttpClient) {

                // URL is config_base_url followed by LOADING_PATH_CONFIG_LEGAL, plus
                // ConnectionFactory's default query parameters. The language header turns the
                // default locale's underscore form into a hyphen, so en_US is sent as en-US.
                String url = ConnectionFactory.addQueryParameters( context.getResources().getString(com.belravel.lfp.alc.R.string.config_base_url) + context.getResources().getString(com.belravel.lfp.alc.R.string.LOADING_PATH_CONFIG_LEGAL), ConnectionFactory.DEFAULT_PARAMETERS);
                Map<String,String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("Accept-Language", Locale.getDefault().toString().replace("_","-"));
                Request request = new Request.Builder().url(url).headers(Headers.of(headers)).get().build();
                DLog.v("GDPR", "T&C Request: " + request.toString());

                Response response = null;
                try {
                    // On IOException the stack trace is printed and null is passed to the next
                    // step.
                    response = okHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
        }).map(new Func1<Response, TermsConditionsConfigData>() {
            @Override
            public TermsConditionsConfigData call(Response response) {

                try {
                    // A 2xx response has its whole body read as a string (OkHttp closes the body
                    // after string()) and parsed with Gson. Any other status closes the response,
                    // posts TermsandConsentsAvailableEvent, sets
                    // LFPOnboardingActivity.onNetworkFailure and falls through to return null.
                    if (response.isSuccessful()) {
                        DLog.v("GDPR", "getTerms successful response");
                        Gson gson = new Gson();
                        String underlying = response.body().string();
                        DLog.v("Response successful"+underlying);
                        return gson.fromJson(underlying, TermsConditionsConfigData.class);
                    } else {
                        DLog.v("Response not successful"+response.toString());
                        response.close();
                        RxBus.getInstance().post(new TermsandConsentsAvailableEvent());
                        LFPOnboardingActivity.onNetworkFailure = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Reached for a non-2xx response or when reading the body throws.
                return null;
            }
        }).map(new Func1<TermsConditionsConfigData, TermsConditionsConfigData>() {
            @Override
            public TermsConditionsConfigData call(TermsConditionsConfigData configData) {
                DLog.v("GDPR", "getTerms successful response, got terms");
                // A loaded config is stored in the singleton before it is returned, because
                // setLegalPolicyandConsents reads it from there. defaultCountry is cached for
                // acceptRegisteredUserConsents.
                if (configData != null) {
                    TermsConditionsConfigSingleton.INSTANCE.setConfig(configData);
                    defaultCountry = TermsConditionsConfigSingleton.INSTANCE.getConfig().getDefaultCountry();
                }
                // When this load produced null, the singleton's previous config is emitted
                // instead, which is itself null if no config has ever loaded.
                return TermsConditionsConfigSingleton.INSTANCE.getConfig();
            }
        });
    }


    /**
     * Fetching Privacy Policy and Legal Consents data
     */
    public static void fetchLegalPolicyandConsents(){
        DLog.v("GDPR", "getConsents");
        // zip waits for one item from each source. Both emit exactly once, even on token failure,
        // so this works as a barrier: the device profile is fetched only after the config is
        // cached and a token attempt has finished. Any error along the chain sets
        // onNetworkFailure. Otherwise the profile reaches onNext on the main thread.
        Observable.zip(getTermsConditionsConfig().subscribeOn(Schedulers.newThread()), getDeviceTokenObservable().subscribeOn(Schedulers.newThread()),
                new Func2<TermsConditionsConfigData, SSOErrorResponse, Object>() {
                    @Override
                    public Object call(TermsConditionsConfigData configData, SSOErrorResponse ssoToken) {
                        // Both values are discarded; the null result only signals flatMap that
                        // both sources have finished.
                        return null;
                    }
                }).flatMap(new Func1<Object, Observable<ProfileData>>() {
            @Override
            public Observable<ProfileData> call(Object o) {
                DLog.v("GDPR","fetch profile now");
                return  BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.v("GDPR", "Error in getConsents");
                        LFPOnboardingActivity.onNetworkFailure = true;
                    }

                    @Override
                    public void onNext(ProfileData profileData) {
                         DLog.v("GDPR", "Success in getConsents, user authenticated = ["+BelravelAccountManager.isUserAuthenticated()+"]");
                            // The account path runs only when the user is authenticated and
                            // DSPACCOUNT is linked; every other case gets the device-only handling
                            // with a null account profile.
                            if(BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT)){
                                setSSOProfileConsents(profileData);
                            } else {
                                setLegalPolicyandConsents(profileData, null);
                            }
                    }
                });
    }

    /**
     * fetching registered consents
     * @param deviceProfileData
     */
  public static void setSSOProfileConsents(final ProfileData deviceProfileData) {
       // Reads the DSPACCOUNT segment on the io scheduler and delivers on the main thread; in
       // RxJava 1 the position of subscribeOn in the chain does not change that. Each account
       // profile stores the verified flag, global id and country through BelravelAccountManager,
       // then both profiles are passed on.
       ssoProfileSubscription = BelravelAccountManager.getProfileSegmentObservable("DSPACCOUNT")
              .observeOn(AndroidSchedulers.mainThread())
               .subscribeOn(Schedulers.io())
               .subscribe(new Subscriber<ProfileData>() {
                   @Override
                   public void onCompleted() {
                       // Releases and clears the stored subscription once the segment stream
                       // finishes; onError leaves it set.
                       ssoProfileSubscription.unsubscribe();
                       ssoProfileSubscription = null;
                   }

                   @Override
                   public void onError(Throwable e) {
                       DLog.v("GDPR", "Error in getConsents");
                       LFPOnboardingActivity.onNetworkFailure = true;
                   }

                   @Override
                   public void onNext(ProfileData ssoProfileData) {
                       BelravelAccountManager.setIsVerified(context, ssoProfileData.getUserVerified());
                       BelravelAccountManager.setDspRegisteredUserId(context, ssoProfileData.getKeyUserGlobalId());
                       BelravelAccountManager.setUserCountry(context,ssoProfileData.getKeyAddressCountry());
                       setLegalPolicyandConsents(deviceProfileData,ssoProfileData);
                   }
               });
    }

    /**
     * Set Legal Policy and Consents
     */
    public static void setLegalPolicyandConsents(ProfileData profileData, ProfileData ssoProfileData) {

        DLog.v("GDPR", "Success getting default profile");
        profileData.printToLog();
        // With no config loaded this does nothing: no lists are stored, no event is posted and the
        // launch flag keeps its value.
        if (TermsConditionsConfigSingleton.INSTANCE.getConfig() != null) {
            DLog.v("GDPR", "Profile version: " + profileData.getTermsConditionsLegalVersion());
            DLog.v("GDPR", "Config version: " + TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion());
            List<String> optionalConsents = new ArrayList<>();
            List<String> registrationConsents = new ArrayList<>();
            List<String> requiredConsents = new ArrayList<>();
            // Each consent lands in exactly one group, and registration-required wins over
            // isRequired. Example: A(registration, required), B(not registration, optional), C(not
            // registration, required) gives registration [A], optional [B], required [C].
            for (Consents c : TermsConditionsConfigSingleton.INSTANCE.getConfig().getConsents()) {
                if(c.isRegistrationRequired()){
                    registrationConsents.add(c.getProfileField());
                }else if(!c.getIsRequired()){
                    optionalConsents.add(c.getProfileField());
                }else{
                    requiredConsents.add(c.getProfileField());
                }
            }

            // With an account profile, the account list takes its opt-ins for the registration and
            // optional fields (A, B), and the device list gets optional only (B). Without one, the
            // device list covers optional and required (B, C).
            if(ssoProfileData != null){
                registrationConsents.addAll(optionalConsents);
                setProfileLegalConsentOptins(ssoProfileData.getTermsConditionsLegalOptins(registrationConsents));
            }else{
                if(!requiredConsents.isEmpty()){
                    optionalConsents.addAll(requiredConsents);
                }
            }
            // The opt-ins are read from the device profile for the chosen fields; in the account
            // branch optionalConsents still holds only the optional fields, since only
            // registrationConsents grew.
            setDeviceConsentOptins(profileData.getTermsConditionsLegalOptins(optionalConsents));
            DLog.v("GDPR", "Posted an event" + deviceLegalConsentOptins);
            // The event is posted before the launch flag below is updated for this profile.
            RxBus.getInstance().post(new TermsandConsentsAvailableEvent());

            String legalVersion = profileData.getTermsConditionsLegalVersion();
            String configVersion = TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion();

            // The flag is set only when a stored version exists and differs. Stored "2" with
            // config "3" gives true; stored "3" gives false; null or "" (never accepted) gives
            // false.
            if (legalVersion != null && !legalVersion.isEmpty() && !legalVersion.equals(configVersion)) {
                DLog.v("GDPR", "Legal version doesnt match");
                setShouldLaunchTermsandConditions(true);

            } else {
                DLog.v("GDPR", "Legal version match or empty");
                setShouldLaunchTermsandConditions(false);

            }

        }
    }

    /**
     * Set User Legal Policy and Consents
     */
    public static void setUserLegalPolicyandConsents(ProfileData profileData) {

        // Account-only variant that takes a single profile: it selects fields that are
        // registration-required or optional (A and B in the example above), stores them only in
        // the account list and leaves the device list unchanged.
        DLog.v("GDPR", "Success getting default profile");
        profileData.printToLog();
        if (TermsConditionsConfigSingleton.INSTANCE.getConfig() != null) {
            DLog.v("GDPR", "Profile version: " + profileData.getTermsConditionsLegalVersion());
            DLog.v("GDPR", "Config version: " + TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion());
            List<String> mandatoryOptins = new ArrayList<>();
            // Required consents that do not need registration (C) are left out of the account list
            // here.
            for (Consents c : TermsConditionsConfigSingleton.INSTANCE.getConfig().getConsents()) {
                if((c.isRegistrationRequired() || !c.getIsRequired())){
                    mandatoryOptins.add(c.getProfileField());
                }
            }

            setProfileLegalConsentOptins(profileData.getTermsConditionsLegalOptins(mandatoryOptins));

            DLog.v("GDPR", "Posted an event" + deviceLegalConsentOptins);
            RxBus.getInstance().post(new TermsandConsentsAvailableEvent());

            String legalVersion = profileData.getTermsConditionsLegalVersion();
            String configVersion = TermsConditionsConfigSingleton.INSTANCE.getConfig().getVersion();

            // Same version rule as setLegalPolicyandConsents: only a non-empty stored version that
            // differs from the config version sets the flag.
            if (legalVersion != null && !legalVersion.isEmpty() && !legalVersion.equals(configVersion)) {
                DLog.v("GDPR", "Legal version doesnt match");
                setShouldLaunchTermsandConditions(true);

            } else {
                DLog.v("GDPR", "Legal version match or empty");
                setShouldLaunchTermsandConditions(false);

            }

        }
    }

}
