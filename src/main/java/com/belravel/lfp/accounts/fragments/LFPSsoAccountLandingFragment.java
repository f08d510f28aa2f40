/*
 * Shows the account landing screen with Google, Facebook and email sign-up buttons and a login
 * link, and passes each choice to the host activity. On attach, the host activity is cast to both
 * LFPOnboardingFlow and SocialLoginListener, so it must implement both. The flow receives state
 * changes and next-state requests, while the Google and Facebook logins go to the listener. Most
 * buttons first post interaction events to the App Center and Firebase tracking buses, then send a
 * user-action report through DSPManager, and then navigate. The login step of the DSP_REGISTER
 * workflow config decides whether the social buttons are shown.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.accounts.AccountLandingActivity;
import com.belravel.lfp.accounts.listener.SocialLoginListener;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fragment whose onboarding argument decides whether the skip button appears; it reports its
 * screen views under the name Registro_Home.
 */
public class LFPSsoAccountLandingFragment extends YinzSupportFragment {

    public static final String TAG = LFPSsoAccountLandingFragment.class.getSimpleName();
    /**
     * Bundle key for the onboarding flag; both factory methods always put it, and onCreate relies
     * on that when it reads the flag back.
     */
    private static final String ARG_ONBOARDING =  "Account landing fragment is onboarding" ;

    ImageView close_button;
    TextView skip_button;
    LinearLayout google_button;
    LinearLayout facebook_button;
    LinearLayout email_button;
    TextView login_link;
    LinearLayout lfp_account_info;

    /**
     * Boxed flags: isOnboarding is replaced in onCreate from the arguments, and hideSocialLogin
     * stays false unless the workflow config sets it.
     */
    private Boolean isOnboarding = false ;
    private Boolean hideSocialLogin = false ;

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so the click handlers and
     * onResume assume the fragment is attached.
     */
    private LFPOnboardingFlow mOnboardingFlow;
    private SocialLoginListener socialLoginListener;
    /**
     * Kept from onAttach so the DSP report methods can look up the app version through the
     * PackageManager.
     */
    private Context mContext;

    /**
     * Builds the fragment with the given onboarding flag; passing true makes the skip button
     * visible.
     */
    public static LFPSsoAccountLandingFragment createFragment(boolean isOnboarding){
        Bundle args = new Bundle() ;
        args.putBoolean(ARG_ONBOARDING,isOnboarding);
        LFPSsoAccountLandingFragment fragment = new LFPSsoAccountLandingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same result as createFragment(false), but the return type is Fragment.
     */
    public static Fragment createFragment() {
        Bundle args = new Bundle() ;
        args.putBoolean(ARG_ONBOARDING,false);
        LFPSsoAccountLandingFragment fragment = new LFPSsoAccountLandingFragment() ;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity does not implement
        // LFPOnboardingFlow or SocialLoginListener.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        socialLoginListener = (SocialLoginListener) getActivity();
        this.mContext=context;
        // Marks the flow as being on the landing screen as soon as the fragment attaches; onResume
        // repeats this when the screen becomes visible again.
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_LANDING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unboxes the Boolean stored by whichever factory method created the fragment.
        isOnboarding =  (Boolean) getArguments().get(ARG_ONBOARDING);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfp_sso_landing_activity, container, false) ;
        //init UI
        close_button = view.findViewById(R.id.close_registration);
        skip_button = view.findViewById(R.id.skip_registration);
        google_button = view.findViewById(R.id.google_button);
        facebook_button = view.findViewById(R.id.fb_button);
        email_button = view.findViewById(R.id.continue_to_email_button);
        login_link = view.findViewById(R.id.login_link);
        lfp_account_info=view.findViewById(R.id.lfp_account_for_all_button);


        // Reads the login step of the DSP_REGISTER workflow. If its extraData holds
        // hideSocialLogins set to true, both social buttons are hidden; if the key is absent, the
        // default false keeps them visible.
        SSOConfigData.WorkflowStepConfig loginConfig = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.DSP_REGISTER).getStepConfig("login");
        if(loginConfig.extraData.containsKey("hideSocialLogins")){
            hideSocialLogin = (Boolean)loginConfig.extraData.get("hideSocialLogins");
        }

        if(hideSocialLogin){
            google_button.setVisibility(View.GONE);
            facebook_button.setVisibility(View.GONE);
        }else{
            google_button.setVisibility(View.VISIBLE);
            facebook_button.setVisibility(View.VISIBLE);
        }

        // In onboarding mode only the skip button is visible; otherwise the close and skip buttons
        // are both hidden.
        if(isOnboarding) {
            close_button.setVisibility(View.GONE);
            skip_button.setVisibility(View.VISIBLE);
        }else{
            close_button.setVisibility(View.GONE);
            skip_button.setVisibility(View.GONE);

        }

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an AccountLandingActivity host has its feature URL cleared before
                // onboarding ends; any other host goes straight to completeOnboarding.
                if(getActivity() instanceof AccountLandingActivity)
                    ((AccountLandingActivity)getActivity()).clearFeatureYCUrl();
                mOnboardingFlow.completeOnboarding();
            }
        });

        skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping reports DSP_SKIP_LOGIN_USER_ACTION and then ends onboarding through the
                // flow, the same exit the close button uses.
                sendLoginSkipDSPAction();
                mOnboardingFlow.completeOnboarding();
            }
        });

        google_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The order is tracking, then the DSP report, then the login call, so the events
                 // are posted even when the listener is null and no login starts.
                 trackInteractionEvent("Login_Google", null);
                 trackInteractionForFirebase("Login_Google", null);
                 sendGoogleDSPAction();
                 registerWithGoogle();
            }
        });

        facebook_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 trackInteractionEvent("Login_Facebook", null);
                 trackInteractionForFirebase("Login_Facebook", null);
                 sendFacebookDSPAction();
                 registerWithFacebook();
            }
        });

        email_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email registration and the login link both use the label Registro_Home, while
                // the social buttons pass a null label.
                trackInteractionEvent("Registro","Registro_Home");
                trackInteractionForFirebase("Registro" , "Registro_Home");
                sendRegisterDSPAction();
                registerWithEmail();
            }
        });


        login_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               trackInteractionEvent("Login","Registro_Home");
               trackInteractionForFirebase("Login","Registro_Home");
                sendLoginDSPAction();
                openLoginScreen();
            }
        });

        lfp_account_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account info state; unlike the other buttons, it sends no tracking
                // event or DSP report.
                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.LFP_ACCOUNT_INFO);
            }
        });


        // Screen views are posted each time the view is created, not on resume.
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
        return view;
    }

    /**
     * Send DSP_SKIP_LOGIN_USER_ACTION user action to DSP
     */
    private void sendLoginSkipDSPAction(){
        // Builds the report as ClientId, ActionId and ContextData pairs, where ContextData is a
        // JSON object holding the app version. Any exception is logged and dropped so the click
        // handler still goes on, for example a missing package entry, or getString throwing when
        // the fragment is detached.
        try {
            ArrayList<KeyValuePair> userActions = new ArrayList<>();
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            userActions.add(new KeyValuePair("ClientId",getString(R.string.APP_CENTER_CLIENT_ID)));
            userActions.add(new KeyValuePair("ActionId",getString(R.string.DSP_SKIP_LOGIN_USER_ACTION)));
            // The double-brace initializer creates an anonymous HashMap subclass that captures the
            // effectively final version variable.
            HashMap<String, Object> contextData = new HashMap<String, Object>() {{
                put("AppVersion", version);
            }};

            userActions.add(new KeyValuePair("ContextData",new JSONObject(contextData)));
            DSPManager.registerUserActions(userActions);
        } catch (Exception e) {
            DLog.v("DSP", "User actions reporting error");
        }
    }

    /**
     * Send LOGIN_SOCIAL_USER_ACTION user action to DSP with coIdentityProvider Google
     */
    private void sendGoogleDSPAction(){
        try {
            ArrayList<KeyValuePair> userActions = new ArrayList<>();
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            userActions.add(new KeyValuePair("ClientId",getString(R.string.APP_CENTER_CLIENT_ID)));
            userActions.add(new KeyValuePair("ActionId",getString(R.string.DSP_LOGIN_SOCIAL_USER_ACTION)));
            HashMap<String, Object> contextData = new HashMap<String, Object>() {{
                put("AppVersion", version);
                // This report differs from the Facebook one only in the CoIdentityProvider value;
                // both use DSP_LOGIN_SOCIAL_USER_ACTION as the action id.
                put("CoIdentityProvider", "Google");
            }};

            userActions.add(new KeyValuePair("ContextData",new JSONObject(contextData)));
            DSPManager.registerUserActions(userActions);
        } catch (Exception e) {
            DLog.v("DSP", "User actions reporting error");
        }
    }

    /**
     * Send LOGIN_SOCIAL_USER_ACTION user action to DSP with coIdentityProvider Facebook
     */
    private void sendFacebookDSPAction(){
        try {
            ArrayList<KeyValuePair> userActions = new ArrayList<>();
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            userActions.add(new KeyValuePair("ClientId",getString(R.string.APP_CENTER_CLIENT_ID)));
            userActions.add(new KeyValuePair("ActionId",getString(R.string.DSP_LOGIN_SOCIAL_USER_ACTION)));
            HashMap<String, Object> contextData = new HashMap<String, Object>() {{
                put("AppVersion", version);
                put("CoIdentityProvider", "Facebook");
            }};
            userActions.add(new KeyValuePair("ContextData",new JSONObject(contextData)));
            DSPManager.registerUserActions(userActions);
        } catch (Exception e) {
            DLog.v("DSP", "User actions reporting error");
        }
    }

    /**
     * Send LOGIN_EMAIL_USER_ACTION user action to DSP
     */
    private void sendLoginDSPAction(){
        try {
            ArrayList<KeyValuePair> userActions = new ArrayList<>();
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            userActions.add(new KeyValuePair("ClientId",getString(R.string.APP_CENTER_CLIENT_ID)));
            userActions.add(new KeyValuePair("ActionId",getString(R.string.DSP_LOGIN_EMAIL_USER_ACTION)));

            HashMap<String, Object> contextData = new HashMap<String,Object>() {{
                put("AppVersion", version);
                // The login and register reports add DSPManager.dspGuestID as MdpGuestId, taking
                // its value at the moment the map is built.
                put("MdpGuestId",DSPManager.dspGuestID);

            }};
            userActions.add(new KeyValuePair("ContextData",new JSONObject(contextData)));
            DSPManager.registerUserActions(userActions);
        } catch (Exception e) {
            DLog.v("DSP", "User actions reporting error");
        }
    }

    /**
     * Send REGISTER_EMAIL_USER_ACTION user action to DSP
     */
    private void sendRegisterDSPAction(){
        try {
            ArrayList<KeyValuePair> userActions = new ArrayList<>();
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            userActions.add(new KeyValuePair("ClientId",getString(R.string.APP_CENTER_CLIENT_ID)));
            userActions.add(new KeyValuePair("ActionId",getString(R.string.DSP_REGISTER_EMAIL_USER_ACTION)));
            HashMap<String, Object> contextData = new HashMap<String, Object>() {{
                put("AppVersion", version);
                put("MdpGuestId",DSPManager.dspGuestID);
            }};

            userActions.add(new KeyValuePair("ContextData",new JSONObject(contextData)));
            DSPManager.registerUserActions(userActions);
        } catch (Exception e) {
            DLog.v("DSP", "User actions reporting error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the flow state back to ACCOUNT_LANDING when this screen returns to the foreground
        // after a later screen changed it.
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_LANDING);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getAnalyticsMajorString() {
        // Fixed name this fragment returns to its base class for analytics.
        return "ACCOUNT_LANDING";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the flow reference is cleared here; socialLoginListener keeps its value after
        // detach.
        mOnboardingFlow = null;
    }

    public void trackScreenViewForAppCenter() {
        // Posts only after the App Center manager reports it is initialized; before that, the
        // screen view is not sent at all.
        if(AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(
                    new AppCenterScreenViewEvent(
                            "Registro_Home"

                    )
            );
        }
    }

    public void trackScreenViewForFirebase() {
        // Posts only after Firebase tracking is initialized, sending the screen name Registro_Home
        // together with RegistroLogin.
        if(FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                    new FirebaseScreenViewEvent(
                            "Registro_Home",
                            "RegistroLogin"
                    )
            );
        }
    }

    private void registerWithGoogle() {
        // The call to loginGoogle is skipped when no listener was set, so the click then only
        // records tracking and the DSP report.
        if(socialLoginListener!=null){
            socialLoginListener.loginGoogle();
        }
    }

    private void registerWithFacebook() {
        if(socialLoginListener!=null){
            socialLoginListener.loginFacebook();
        }
    }

    private void registerWithEmail() {
        // Email registration and login both move forward through onNextOnboardingState, and the
        // host decides which screen to show.
        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_REGISTRATION);
    }

    private void openLoginScreen() {
        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_LOGIN);
    }

    private void trackInteractionEvent(final String action, final String label) {
        // The label may be null, as it is for the social buttons; the event goes to the bus
        // without checking whether App Center is initialized.
        DLog.v("AppCenter", "Logging Interaction Event " + "Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(
                new com.belravel.lfp.appcenter.events.AppCenterInteractionEvent(
                        action,
                        label
                )
        );
    }

    private void trackInteractionForFirebase(final String action, final String label) {
        // Every Firebase interaction event uses the category Interaccion together with the given
        // action and label.
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                new FirebaseUserInteractionEvent(
                        "Interaccion",
                        action,
                        label
                )
        );
    }
}
