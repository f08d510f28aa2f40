package com.belravel.lfp.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.accounts.api.AuthInfoDspRemoteDataSource;
import com.belravel.lfp.accounts.data.AuthInfo;
import com.belravel.lfp.accounts.data.DSPSocialCredentials;
import com.belravel.lfp.accounts.listener.SocialLoginListener;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingPermissionsEventBus;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.lfp.onboarding.listener.TermsandConsentsAvailableEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

import java.util.ArrayList;
import java.util.List;

import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The guest onboarding, started by the home screen on every launch (request 44444). It waits for
 * the legal config and the device's consent answers (TermsandConsentsAvailableEvent), then shows
 * the first step still open: the terms while a required consent is not accepted, else the one or
 * more optional consents never answered, else nothing (it closes at once). The steps then lead one
 * to the next through LFPOnboardingNavigation, each under a tag named after its state; the last,
 * the account step, also signs in with a social account (SocialLoginListener).
 */
public class LFPOnboardingActivity extends YinzActivity implements LFPOnboardingFlow, OnboardingSpinnerActions, SocialLoginListener {

    private static final int REQUEST_SOCIAL_LOGIN = 1;

    /** Set when loading the legal terms or the consent profiles failed. */
    public static boolean onNetworkFailure;

    private LFPOnboardingNavigation mOnboardingNavigation;
    private LFPOnboardingState mLfpOnboardingState;
    private Subscription consentsSubscription;
    private boolean started;
    private AuthorizationService authService;

    public static Intent createIntent(Context context) {
        return new Intent(context, LFPOnboardingActivity.class);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.lfp_onboarding_activity);
        mOnboardingNavigation = new LFPOnboardingNavigation(R.id.fragment_container, true,
                TermsConditionsConfigSingleton.INSTANCE.getConfig(), getSupportFragmentManager());
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            // recreated: the fragment manager brought the step back
            started = true;
            return;
        }
        showSpinner();
        consentsSubscription = RxBus.getInstance().register(TermsandConsentsAvailableEvent.class, new Action1<TermsandConsentsAvailableEvent>() {
            @Override
            public void call(TermsandConsentsAvailableEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        });
        // the answers may be in already (they are fetched at app start)
        if (onNetworkFailure || GDPRManager.getDeviceConsentOptins() != null) {
            start();
        }
    }

    @Override
    protected void onDestroy() {
        if (consentsSubscription != null) {
            consentsSubscription.unsubscribe();
            consentsSubscription = null;
        }
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
        super.onDestroy();
    }

    private void start() {
        if (started || isFinishing()) {
            return;
        }
        started = true;
        hideSpinner();
        TermsConditionsConfigData config = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        // the steps get the config as it is now, not as it was when the screen opened
        mOnboardingNavigation = new LFPOnboardingNavigation(R.id.fragment_container, true, config, getSupportFragmentManager());
        LFPOnboardingState first = firstState(config);
        DLog.v("GDPR", "Onboarding starts at " + first);
        if (first == null) {
            completeOnboarding();
        } else {
            mLfpOnboardingState = first;
            mOnboardingNavigation.animateFragment(false, mOnboardingNavigation.createFragment(first), first.name());
        }
    }

    /**
     * The first open step, or null when nothing is open. Without a legal config (it could not be
     * loaded) only the push step is left to offer, until push has been answered once.
     */
    private LFPOnboardingState firstState(TermsConditionsConfigData config) {
        if (config == null) {
            return BetterC2DMManager.HAS_ACKED ? null : LFPOnboardingState.PUSH_NOTIFICATION_LANDING;
        }
        List<KeyValuePair> answers = GDPRManager.getDeviceConsentOptins();
        if (answers == null) {
            answers = new ArrayList<>();
        }
        List<Consents> unanswered = new ArrayList<>();
        for (Consents consent : config.getConsents()) {
            if (consent.isRegistrationRequired()) {
                continue;
            }
            String answer = answerFor(answers, consent.getProfileField());
            if (consent.getIsRequired()) {
                if (!Boolean.parseBoolean(answer)) {
                    return LFPOnboardingState.TERMS_CONDITIONS_LANDING;
                }
            } else if (answer.isEmpty()) {
                unanswered.add(consent);
            }
        }
        if (unanswered.isEmpty()) {
            return null;
        }
        if (unanswered.size() > 1) {
            return LFPOnboardingState.ALL_CONSENTS_LANDING;
        }
        if ("PERSONALIZATION".equals(unanswered.get(0).getId())) {
            return LFPOnboardingState.PROFILING_CONSENTS_LANDING;
        }
        if ("FLUZO".equals(unanswered.get(0).getId())) {
            return LFPOnboardingState.FLUZO_CONSENTS_LANDING;
        }
        return LFPOnboardingState.CONSENTS_LANDING;
    }

    private static String answerFor(List<KeyValuePair> answers, String profileField) {
        for (KeyValuePair pair : answers) {
            if (pair.getKey().equals(profileField) && pair.getValue() != null) {
                return (String) pair.getValue();
            }
        }
        return "";
    }

    @Override
    public void setState(LFPOnboardingState state) {
        if (mLfpOnboardingState != state) {
            mLfpOnboardingState = state;
            // a step already in the fragment manager is not shown twice
            if (getSupportFragmentManager().findFragmentByTag(state.name()) == null) {
                mOnboardingNavigation.animateFragment(true, mOnboardingNavigation.createFragment(state), state.name());
            }
        }
    }

    @Override
    public void onNextOnboardingState(LFPOnboardingState state) {
        if (mLfpOnboardingState != state) {
            mLfpOnboardingState = state;
            if (getSupportFragmentManager().findFragmentByTag(state.name()) == null) {
                Fragment nextFragment = mOnboardingNavigation.createFragment(state);
                mOnboardingNavigation.animateFragment(true, nextFragment, state.name());
            } else {
                // back to the step already shown, dropping the ones above it
                final String name = state.name();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().popBackStackImmediate(name, 0);
                    }
                });
            }
        }
    }

    /** The legal terms of this version are answered: the home screen need not ask for them again. */
    @Override
    public void completeGDPR() {
        GDPRManager.setShouldLaunchTermsandConditions(false);
    }

    /** Back to the home screen, which goes on with the permissions (OnboardingPermissionsEventBus). */
    @Override
    public void completeOnboarding() {
        if (isFinishing()) {
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
        RxBus.getInstance().post(new OnboardingPermissionsEventBus());
    }

    /** Only the steps that offer a back button go back; the others must be answered. */
    @Override
    public void onBackPressed() {
        if (mLfpOnboardingState != null && mLfpOnboardingState.supportsBackButton()
                && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void loginGoogle() {
        authorize(DSPManager.DSP_GOOGLE_POLICY);
    }

    @Override
    public void loginFacebook() {
        authorize(DSPManager.DSP_FACEBOOK_POLICY);
    }

    /** The provider's sign-in page; its answer comes back in onActivityResult. */
    private void authorize(String policy) {
        if (authService == null) {
            authService = new AuthorizationService(this);
        }
        Intent authIntent = authService.getAuthorizationRequestIntent(DSPManager.socialLogin(policy));
        startActivityForResult(authIntent, REQUEST_SOCIAL_LOGIN);
    }

    /**
     * The provider's code is exchanged for the DSP tokens, which sign the fan in (DSPSOCIAL); the
     * onboarding is then over. Any failure leaves the fan on the account step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SOCIAL_LOGIN || data == null) {
            return;
        }
        final AuthorizationResponse authorization = AuthorizationResponse.fromIntent(data);
        if (authorization == null) {
            return;
        }
        final String policy = authorization.request.additionalParameters.get("p");
        postShowSpinner();
        new AuthInfoDspRemoteDataSource(DSPManager.provideRetrofitClientDspOauth())
                .exchangeAuthorizationCode(policy, authorization.authorizationCode, authorization.request.codeVerifier)
                .enqueue(new Callback<AuthInfo>() {
                    @Override
                    public void onResponse(Call<AuthInfo> call, Response<AuthInfo> response) {
                        if (response.code() != 200 || response.body() == null) {
                            loginFailed(response.message());
                            return;
                        }
                        DSPSocialCredentials credentials = new DSPSocialCredentials(response.body().getAccessToken(), response.body().getRefreshToken());
                        credentials.setClientId(DSPManager.DSP_CLIENT_ID);
                        credentials.setDeviceId(AnalyticsManager.advertisingId);
                        credentials.setPolicy(policy);
                        BelravelAccountManager.authenticateUser(AuthenticationType.DSPSOCIAL, new BelravelAccountManager.AccountRequestListener() {
                            @Override
                            public void onSuccess(AccountRequestType requestType, Object object) {
                                postHideSpinner();
                                completeOnboarding();
                            }

                            @Override
                            public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse error) {
                                loginFailed(error.errorMessage);
                            }
                        }, credentials);
                    }

                    @Override
                    public void onFailure(Call<AuthInfo> call, Throwable t) {
                        loginFailed(getString(R.string.there_has_been_some_error));
                    }
                });
    }

    private void loginFailed(final String message) {
        postHideSpinner();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Popup.actionPopup(LFPOnboardingActivity.this, "", message, null, "OK");
            }
        });
    }
}
