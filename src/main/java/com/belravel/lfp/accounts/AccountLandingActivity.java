/*
 * Runs the account part of onboarding. It shows either an email-confirmation step or an SSO
 * landing step, and lets the user sign in with Google or Facebook through an AppAuth authorization
 * request. It then exchanges the returned code for tokens, authenticates the user and reads the
 * profile's GDPR consents to pick the next step. Steps are LFPOnboardingState values:
 * mLfpOnboardingState tracks the current one, and LFPOnboardingNavigation builds and animates the
 * matching fragment into the shared container. Failures along the social path return to the
 * landing step, most of them after a popup. The activity ends through completeOnboarding, which
 * first resolves a feature YCUrl if the launch intent carried one.
 */
package com.belravel.lfp.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.api.AuthInfoDspRemoteDataSource;
import com.belravel.lfp.accounts.api.DSPOauthApi;
import com.belravel.lfp.accounts.data.AuthInfo;
import com.belravel.lfp.accounts.data.DSPSocialCredentials;
import com.belravel.lfp.accounts.fragments.LFPEmailConfirmationFragment;
import com.belravel.lfp.accounts.fragments.LFPSsoAccountLandingFragment;
import com.belravel.lfp.accounts.listener.SocialLoginListener;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.LFPOnboardingNavigation;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.List;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLandingActivity extends YinzMenuActivity implements LFPOnboardingFlow, OnboardingSpinnerActions, SocialLoginListener{

    // ----------------------------------------------------------

    static final public String TAG = AccountLandingActivity.class.getSimpleName();

    // -- extras ------------------------------------------------
    static final public String ACCOUNT_SSO_FEATURE_YCURL = "account landing activity sso feature ycurl";

    // -- onboarding navigation membership ----------------------
    private LFPOnboardingNavigation mOnboardingNavigation;
    /**
     * Current onboarding step. setState and onNextOnboardingState compare against it so that
     * asking again for the same step does nothing, and onBackPressed reads it to decide whether
     * back may pop.
     */
    private LFPOnboardingState mLfpOnboardingState;

    /**
     * Feature link taken from the launch intent and resolved by completeOnboarding. It is null
     * when the extra is absent or after clearFeatureYCUrl.
     */
    private YCUrl featureYCUrl;

    // ----------------------------------------------------------
    // -- authinfo ----------------------------------------------
    private DSPOauthApi dspOauthApi;
    /**
     * Wraps dspOauthApi. Its exchangeAuthorizationCode call turns the social authorization code
     * into AuthInfo tokens.
     */
    private AuthInfoDspRemoteDataSource authInfoDspRemoteDataSource;
    /**
     * AppAuth service for the current social login. doAuthorization replaces it on each attempt
     * and onDestroy disposes it.
     */
    private AuthorizationService authorizationService;

    // ----------------------------------------------------------
    // gdpr data
    private List<String> mConsentIdList;
    /**
     * Consent ids copied from the terms config in setLandingState. A matched id in the required
     * list feeds requiredConsentValue, and any other matched id adds an entry to
     * optionalConsentValue.
     */
    private List<String> mRequiredConsentIdList;
    private List<String> mOptionalConsentIdList;
    /**
     * True only when every required consent found is given. It stays false when no stored
     * pair matches a required id, which leads to the terms step.
     */
    private boolean requiredConsentValue = false;
    /**
     * One entry per matched optional consent pair, true when given. It is rebuilt on each
     * setLandingState call and its false entries are counted to choose the next step.
     */
    private List<Boolean> optionalConsentValue;
    /**
     * Consent pairs checked by setLandingState. They come from the profile when GDPRManager has
     * them, otherwise from the device.
     */
    private ArrayList<KeyValuePair> legalConsentOptins;

    // ----------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so that onActivityResult can exchange an authorization code whenever a result
        // arrives.
        dspOauthApi = DSPManager.provideRetrofitClientDspOauth();
        authInfoDspRemoteDataSource = new AuthInfoDspRemoteDataSource(this.dspOauthApi);

        // The feature link is optional. Without the extra, featureYCUrl stays null and
        // completeOnboarding just finishes.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(ACCOUNT_SSO_FEATURE_YCURL)) {
            featureYCUrl = new YCUrl(getIntent().getStringExtra(ACCOUNT_SSO_FEATURE_YCURL));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing frees the service's resources before the activity goes away. Nulling the field
        // keeps the service from being used after disposal.
        if (authorizationService != null) {
            authorizationService.dispose();
            authorizationService = null;
        }
        super.onDestroy();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.lfp_account_landing_activity);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = null;

        // Navegacion del onboarding, para poder lanzar los fragments de terminos y condiciones
        mOnboardingNavigation = new LFPOnboardingNavigation(R.id.fragment_container, false, TermsConditionsConfigSingleton.INSTANCE.getConfig(), getSupportFragmentManager());

        // A user who is already authenticated and has a linked DSP account starts at email
        // confirmation. Everyone else starts at the SSO landing fragment.
        if (BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT)) {
            mLfpOnboardingState = LFPOnboardingState.ACCOUNT_EMAIL_CONFIRMATION;
            fragment = LFPEmailConfirmationFragment.newInstance();
        }
        else
        {
            mLfpOnboardingState = LFPOnboardingState.ACCOUNT_LANDING;
            fragment = LFPSsoAccountLandingFragment.createFragment(false);
        }

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace is committed without addToBackStack, so the first step is not put on the back
        // stack.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Moves to a step only when it differs from the current one. If a fragment tagged with the
     * step's name already exists, nothing new is shown but mLfpOnboardingState still changes.
     * Otherwise a new fragment is built and animated in.
     */
    @Override
    public void setState(LFPOnboardingState state){
        if (mLfpOnboardingState != state) {
            mLfpOnboardingState = state;
            if(getSupportFragmentManager().findFragmentByTag(mLfpOnboardingState.name()) == null) {
                final Fragment nextFragment = mOnboardingNavigation.createFragment(mLfpOnboardingState);
                mOnboardingNavigation.animateFragment(true, nextFragment, state.toString());
            }
        }
    }

    // ----------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Pops one entry only when the current step allows back and the back stack is not empty.
        // In any other case the back press goes to the superclass handling.
        if(mLfpOnboardingState != null && mLfpOnboardingState.supportsBackButton() && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    // ----------------------------------------------------------
    // GDPR onNextOnboarding state
    @Override
    public void onNextOnboardingState(LFPOnboardingState state) {
        // Unlike setState, this pops back to an existing fragment for the step instead of ignoring
        // it. setLandingState uses it after the profile is read.
        if (mLfpOnboardingState != state){
            mLfpOnboardingState = state;
            if(getSupportFragmentManager().findFragmentByTag(mLfpOnboardingState.name()) == null){
                final Fragment nextFragment = mOnboardingNavigation.createFragment(mLfpOnboardingState);
                mOnboardingNavigation.animateFragment(true, nextFragment, state.toString());
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Flag 0 pops every entry above the one named after the step and keeps
                        // that entry, so its fragment becomes visible again. The pop is posted
                        // with runOnUiThread because popBackStackImmediate must run on the main
                        // thread.
                        getSupportFragmentManager().popBackStackImmediate(mLfpOnboardingState.name(), 0);
                    }
                });

            }
        }
    }
    // ----------------------------------------------------------
    @Override
    // Cierra el onboarding, resolviendo antes el feature pendiente si lo hay
    public void completeOnboarding() {
        Log.d(TAG, "completeOnboarding() called");
        // With a pending feature link, the link is resolved with this activity as the context
        // before the activity finishes. Both branches end in finish.
        if(featureYCUrl != null){
            Log.d(TAG, "completeOnboarding() called feature url: [" + featureYCUrl.toStringUrl() + "]");
            YCUrlResolver.get().resolveUrl(featureYCUrl, this);
            finish();
        }else {
            Log.d(TAG, "completeOnboarding() called finish ");
            finish();
        }

    }

    // No cierra la activity; el cierre lo hace completeOnboarding
    @Override
    public void completeGDPR(){
    }


    /**
     * Drops the pending feature link, so a later completeOnboarding only finishes.
     */
    public void clearFeatureYCUrl(){
        featureYCUrl = null;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // The title comes from the app_name string of com.unity3d.player.R, not from this module's
        // R.
        setTitle(getResources().getString(com.unity3d.player.R.string.app_name));
    }

    // ----------------------------------------------------------
    // Métodos para login social
    @Override
    public void loginGoogle() {
        // The providers differ only in the policy passed to DSPManager.socialLogin.
        // onActivityResult reads the policy back from the "p" parameter of the returned request.
        AuthorizationRequest request = DSPManager.socialLogin(DSPManager.DSP_GOOGLE_POLICY);
        doAuthorization(request);
    }

    @Override
    public void loginFacebook() {

        AuthorizationRequest request = DSPManager.socialLogin(DSPManager.DSP_FACEBOOK_POLICY);
        doAuthorization(request);
    }

    /**
     * Disposes any service left from an earlier attempt before creating a new one, so the field
     * holds only the latest service. The intent is launched with request code 1, which is the code
     * onActivityResult handles.
     */
    private void doAuthorization(AuthorizationRequest requestAuthorization) {
        if (authorizationService != null) {
            authorizationService.dispose();
        }
        authorizationService = new AuthorizationService(this);
        Intent authIntent = authorizationService.getAuthorizationRequestIntent(requestAuthorization);
        startActivityForResult(authIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code is treated as an error in the social-login callback: a popup
        // leads back to the landing step and a toast is also shown.
        if((requestCode == 1)){
            // fromIntent gives null when the intent carries no authorization response. In that
            // case the flow returns straight to the landing step without a popup.
            AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
            AuthorizationException.fromIntent(data);

            if(resp != null){
                Log.v("Response social login:", "authorization response received");

                // The policy comes from the original request's "p" parameter and is reused for
                // tracking, for the code exchange and for the credentials. Any policy that differs
                // from the Google one, compared ignoring case, is tracked as Facebook.
                final String policy = resp.request.additionalParameters.get("p");
                final String authorizationCode = resp.authorizationCode;
                // PKCE needs the code verifier from the original request to be sent together with
                // the authorization code.
                final String codeVerifier = resp.request.codeVerifier;

                Log.d("AppAuth", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], policy = [" + policy + "]");

                // Se trackea interaccion con el resultado del login social
                if (policy.equalsIgnoreCase(DSPManager.DSP_GOOGLE_POLICY)){
                    trackInteractionForFirebase("Login_Google_Ok");
                    trackInteractionEvent("Login_Google_Ok");
                }
                else{
                    trackInteractionForFirebase("Login_Facebook_Ok");
                    trackInteractionEvent("Login_Facebook_Ok");
                }

                // The exchange runs asynchronously through enqueue, and its outcome is handled
                // only in the callback below.
                Call<AuthInfo> call = this.authInfoDspRemoteDataSource.exchangeAuthorizationCode(policy, authorizationCode, codeVerifier);

                call.enqueue(new Callback<AuthInfo>() {
                    @Override
                    public void onResponse(Call<AuthInfo> call, Response<AuthInfo> response) {
                        // Only HTTP 200 goes on to authentication. Any other status shows a popup
                        // with the response's status message and then returns to the landing step.
                        switch (response.code()){
                            case 200:
                                // The spinner covers authenticateUser. On failure it is hidden
                                // before the popup. On success it is hidden right after
                                // fetchProfile starts, and fetchProfile hides it again when its
                                // own request ends.
                                postShowSpinner();
                                final AuthInfo authInfo = response.body();
                                // The credentials combine the exchanged tokens with the fixed DSP
                                // client id, the advertising id as device id and the same policy,
                                // and are then used to authenticate the user as DSPSOCIAL.
                                final DSPSocialCredentials credentials = new DSPSocialCredentials(authInfo.getAccessToken(), authInfo.getRefreshToken());
                                credentials.setClientId(DSPManager.DSP_CLIENT_ID);
                                credentials.setDeviceId(AnalyticsManager.advertisingId);
                                credentials.setPolicy(policy);
                                BelravelAccountManager.authenticateUser(AuthenticationType.DSPSOCIAL, new BelravelAccountManager.AccountRequestListener() {
                                    @Override
                                    public void onSuccess(final AccountRequestType requestType, Object object) {
                                        DLog.v("YCAuth", "Successfully enrolled in SSO.  calling back from register activity into SSO landing");
                                        // Se trae el perfil para ver el estado del GDPR y redirigir segun corresponda
                                        fetchProfile();

                                        postHideSpinner();
                                    }

                                    @Override
                                    public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse response) {
                                        DLog.v("YCAuth|SSO", "Failed SSO.  Code: " + errorCode + " title: " + response.errorTitle + " msg: " + response.errorMessage);
                                        postHideSpinner();
                                        Popup.actionPopup(AccountLandingActivity.this,
                                                response.errorTitle,
                                                response.errorMessage,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setState(LFPOnboardingState.ACCOUNT_LANDING);
                                                    }
                                                },
                                                "OK");
                                    }
                                }, credentials);

                                break;
                            default:
                                Popup.actionPopup(AccountLandingActivity.this,
                                        "",
                                        response.message(),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                setState(LFPOnboardingState.ACCOUNT_LANDING);
                                            }
                                        },
                                        "OK");
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthInfo> call, Throwable t) {
                        // Transport failures have no HTTP response, so a generic error string is
                        // shown instead of a server message.
                        Popup.actionPopup(AccountLandingActivity.this,
                                "",
                                getResources().getString(R.string.there_has_been_some_error),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setState(LFPOnboardingState.ACCOUNT_LANDING);
                                    }
                                },
                                "OK");
                    }
                });
            }else{
                setState(LFPOnboardingState.ACCOUNT_LANDING);
            }
        }else{
            Popup.actionPopup(AccountLandingActivity.this,
                    "",
                    getResources().getString(R.string.there_has_been_some_error),
                    new Runnable() {
                        @Override
                        public void run() {
                            setState(LFPOnboardingState.ACCOUNT_LANDING);
                        }
                    },
                    "OK");
            Toast.makeText(getApplicationContext(), "Ocurri\u00f3 algun error en el callback del login social", Toast.LENGTH_LONG).show();

        }
    }
    // ---------------------------------- social ok
    private void trackInteractionEvent(final String interaction) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + interaction);
        AppCenterInteractionEvent appCenterInteractionEvent = new AppCenterInteractionEvent(interaction, null);
        // The App Center event is posted on the bus named APP_CENTER_TRACKING_BUS.
        // trackInteractionForFirebase does the same on FIREBASE_TRACKING_BUS, and onActivityResult
        // calls both for each social result.
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(appCenterInteractionEvent);
    }

    private void trackInteractionForFirebase(final String interaction) {
        // The Firebase event uses the category "Interaccion" with the interaction name as its
        // action.
        FirebaseUserInteractionEvent firebaseUserInteractionEvent = new FirebaseUserInteractionEvent("Interaccion", interaction, null);
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(firebaseUserInteractionEvent);
    }
    // ----------------------------------------------------------
    // GDPR: trae el perfil y guarda consentimientos, verificacion e id del usuario
    private void fetchProfile(){

        // Reads the DSPACCOUNT profile segment. The consents, verified flag and global user id are
        // stored before setLandingState runs, because setLandingState reads the consents back from
        // GDPRManager and checks BelravelAccountManager.isUserVerified().
        BelravelAccountManager.getProfileSegment("DSPACCOUNT", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object object) {
                final ProfileData profileData = (ProfileData) object;


                GDPRManager.setUserLegalPolicyandConsents(profileData);

                final boolean isVerified = profileData.getUserVerified();
                BelravelAccountManager.setIsVerified(AccountLandingActivity.this, isVerified);

                final String keyUserGlobalId = profileData.getKeyUserGlobalId();
                BelravelAccountManager.setDspRegisteredUserId(AccountLandingActivity.this, keyUserGlobalId);

                setLandingState();
                postHideSpinner();
            }

            @Override
            public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse response) {
                // On failure the spinner is hidden and the error is shown before returning to the
                // landing step.
                postHideSpinner();
                Popup.actionPopup(AccountLandingActivity.this,
                        response.errorTitle,
                        response.errorMessage,
                        new Runnable() {
                            @Override
                            public void run() {
                                setState(LFPOnboardingState.ACCOUNT_LANDING);
                            }
                        },
                        "OK");
            }
        });
    }

    /**
     * Chooses the next step from the stored consents and the terms config. When a config exists, a
     * missing or refused required consent leads to the terms step. Otherwise the number of refused
     * optional consents decides: 0 completes onboarding, or goes to email confirmation if the user
     * is unverified; 1 shows the single-consent landing; 2 or more show the all-consents landing.
     * Without a config, only verification decides.
     */
    public void setLandingState(){
        // The results are reset on every call so that values from an earlier profile do not carry
        // into this one.
        optionalConsentValue = new ArrayList<>();
        requiredConsentValue = false;
        boolean requiredConsentFound = false;

        // Para obtener los keyID de GDPR
        final TermsConditionsConfigData termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();

        legalConsentOptins = new ArrayList<>();

        Log.d("GDPR", "setLandingState() called, device consents [" + legalConsentOptins.toString() + "]");

        // Si el perfil del usuario ya trae los terminos y condiciones, se toman de ahi
        if(GDPRManager.getProfileLegalConsentOptins() != null)
        {
            legalConsentOptins.addAll(GDPRManager.getProfileLegalConsentOptins());
        }
        else
        {
            legalConsentOptins.addAll(GDPRManager.getDeviceConsentOptins());
        }

        if(termsConditionsConfigData != null)
        {
            DLog.v("GDPR", "Onboarding: not null t&C");
            mRequiredConsentIdList = termsConditionsConfigData.getRequiredConsentIdList();
            mOptionalConsentIdList = termsConditionsConfigData.getOptionalConsentIdList();
            mConsentIdList = termsConditionsConfigData.getConsentIdList();
        }

        // legalConsentOptins was just created and is never null here, so which branch runs depends
        // on the config alone.
        if (legalConsentOptins != null && termsConditionsConfigData != null){

            DLog.v("GDPR", "Onboarding: not null optins, legal consents :[" + legalConsentOptins.toString() + "]");
            for (KeyValuePair pair: legalConsentOptins){
                // Each pair is compared with every configured id. Pairs whose key matches no id
                // are ignored.
                for (String consentID: mConsentIdList){
                    if (pair.getKey().equals(consentID)){
                        if (mRequiredConsentIdList.contains(consentID)){
                            // Values are stored as strings. Boolean.parseBoolean is true only for
                            // "true", ignoring case, so any other text counts as not given.
                            final boolean given = Boolean.parseBoolean((String) pair.getValue());
                            // Folds all matched required pairs into one AND. The first match takes
                            // its own value, and each later match can only keep or clear it.
                            // Example: required values "true" then "false" give true, then false
                            // && (true || false) = false.
                            requiredConsentValue = given && (requiredConsentValue || !requiredConsentFound);
                            requiredConsentFound = true;
                        }else{
                            optionalConsentValue.add(Boolean.parseBoolean((String) pair.getValue()));
                        }
                    }
                }
            }
            Log.d("GDPR", "setLandingState() called, reqConsent: [" + requiredConsentValue + "]");
            if (requiredConsentValue){
                int noConsentsGiven = 0;
                // Counts the refused optional consents. Example: optional values true, false,
                // false give 2, which leads to the all-consents landing.
                for (int i = 0; i < optionalConsentValue.size(); i++){
                    if (!optionalConsentValue.get(i))
                        noConsentsGiven++;
                }
                Log.d("GDPR", "setLandingState() called, number of consents not given :[" + noConsentsGiven + "]");

                // Analizando cual de los 3 casos se dan
                if (noConsentsGiven == 0) {
                    // Se debe validar el email antes de cerrar el onboarding si es que nunca lo hiciste
                    if (BelravelAccountManager.isUserVerified()){
                        // Aca se completa el GDPR
                        completeGDPR();
                        // Aca se completa el onboarding
                        completeOnboarding();
                    }
                    else
                    {
                        onNextOnboardingState(LFPOnboardingState.ACCOUNT_EMAIL_CONFIRMATION);
                    }
                }
                else if (noConsentsGiven == 1) {
                    // Falta uno de los consentimientos opcionales
                    onNextOnboardingState(LFPOnboardingState.REGISTERED_CONSENTS_LANDING);
                }
                else{
                    // Faltan varios consentimientos opcionales
                    onNextOnboardingState(LFPOnboardingState.REGISTERED_ALL_CONSENTS_LANDING);
                }
            } // Req Consent = false
            else{
                onNextOnboardingState(LFPOnboardingState.REGISTERED_TERMS_CONDITIONS_LANDING);
            }

        }else{
            // No consent is checked without a terms config. Verified users complete onboarding and
            // others go to email confirmation.
            if (BelravelAccountManager.isUserVerified()){
                // Aca se completa el GDPR
                completeGDPR();
                // Aca se completa el onboarding
                completeOnboarding();
            }else{
                onNextOnboardingState(LFPOnboardingState.ACCOUNT_EMAIL_CONFIRMATION);
            }
        }
    }
    // ----------------------------------------------------------
}
