/*
 * Reads the config and flow flag from its arguments and loads the user's opt-ins from GDPRManager.
 * It then matches those opt-ins against the configured consents to choose the one to display.
 * Accepting stores that consent through GDPRManager and DSPManager, and both buttons post tracking
 * events to named RxBus buses. getNextPage then marks GDPR as done and hands the next step to the
 * host activity through LFPOnboardingFlow. Order matters: onCreate fills the config and opt-ins,
 * onCreateView picks selectedConsent, and onClick acts on that choice.
 */
package com.belravel.lfp.onboarding.consents;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows one pending consent and records the accept or dismiss choice before moving on.
 * ARG_REGISTERED_USER_FLOW switches between the device (onboarding) flow and the registered-user
 * flow, which differ in opt-in source, storage, tracking names and next step.
 */
public class ConsentLandingFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ConsentLandingFragment.class.getSimpleName();
    /**
     * Bundle keys written by newInstance and read back in onCreate; their text only has to stay
     * unique within the arguments.
     */
    private static final String ARG_TERMS_CONDITIONS_CONFIG = "terms and conditions config argument for fragment";
    private static final String ARG_REGISTERED_USER_FLOW = "registered user flow for fragment";

    @BindView(R.id.lfp_consents_landing_title)
    TextView mConsentsLandingTitle;
    @BindView(R.id.lfp_consents_landing_text)
    TextView mConsentsLandingText;
    @BindView(R.id.lfp_consents_landing_skip_button)
    TextView mConsentsLandingSkipButton;
    @BindView(R.id.lfp_consents_landing_accept_button)
    TextView mConsentsLandingAcceptButton;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private LFPOnboardingFlow mOnboardingFlow;

    /**
     * Key/value opt-ins for the current flow; getConsent treats a value of "" or "false" as still
     * unanswered.
     */
    private ArrayList<KeyValuePair> legalConsentOptins;
    private TermsConditionsConfigData termsConditionsConfigData;
    /**
     * Chosen in onCreateView and read by acceptConsent and skipConsent, so clicks act on the
     * consent that was shown.
     */
    private Consents selectedConsent;
    private Context mContext;

    private boolean registeredUserFlow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the fragment comes from createFragment(); it then falls back
        // to the singleton config and the device flow.
        Bundle args = getArguments();

        if (args != null) {
            termsConditionsConfigData = args.getParcelable(ARG_TERMS_CONDITIONS_CONFIG);
            registeredUserFlow = args.getBoolean(ARG_REGISTERED_USER_FLOW, false);
        } else {
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
            registeredUserFlow = false;
        }

        // A fresh list on each onCreate keeps opt-ins from piling up when the fragment is
        // recreated.
        legalConsentOptins = new ArrayList<>();
        if (registeredUserFlow) {
            legalConsentOptins.addAll(GDPRManager.getProfileLegalConsentOptins());
        } else {
            legalConsentOptins.addAll(GDPRManager.getDeviceConsentOptins());
        }
    }

    /**
     * Builds the fragment with no arguments, which makes onCreate use the singleton config and the
     * device flow.
     */
    public static ConsentLandingFragment createFragment() {
        return new ConsentLandingFragment();
    }

    public static ConsentLandingFragment newInstance(TermsConditionsConfigData configData) {
        return newInstance(configData, false);
    }

    /**
     * putParcelable requires TermsConditionsConfigData to be Parcelable, so the config survives
     * fragment recreation along with the flow flag.
     */
    public static ConsentLandingFragment newInstance(TermsConditionsConfigData configData, boolean registeredUserFlow) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TERMS_CONDITIONS_CONFIG, configData);
        args.putBoolean(ARG_REGISTERED_USER_FLOW, registeredUserFlow);
        ConsentLandingFragment consentLandingFragment = new ConsentLandingFragment();
        consentLandingFragment.setArguments(args);
        return consentLandingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LFPOnboardingFlow; otherwise this cast throws
        // ClassCastException at attach time.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that getNextPage, which checks for null, does nothing after detach.
        mOnboardingFlow = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting unbinder to null after unbinding prevents a second unbind on a later call. The
        // binding throws IllegalStateException if it is unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible again, including after back navigation, so the
        // host always knows which of the two consent states is showing.
        if(registeredUserFlow) {
            mOnboardingFlow.setState(LFPOnboardingState.REGISTERED_CONSENTS_LANDING);
        } else {
            mOnboardingFlow.setState(LFPOnboardingState.CONSENTS_LANDING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfp_consents_landing_fragment, container, false);
        // Binding must come before any access to the mConsentsLanding fields, which are null until
        // then.
        unbinder = ButterKnife.bind(this, view);

        selectedConsent = getConsent();

        // With no config, or no opt-in left to ask, there is no consent to show.
        if (selectedConsent != null) {
            mConsentsLandingTitle.setText(selectedConsent.getConsentTitle());
            mConsentsLandingText.setText(selectedConsent.getText());
        }

        // Listeners are set even when no consent was found, so either button still moves the flow
        // on through getNextPage.
        mConsentsLandingAcceptButton.setOnClickListener(this);
        mConsentsLandingSkipButton.setOnClickListener(this);

        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        return view;
    }

    /**
     * Consents are the outer loop and opt-ins the inner loop, and each match overwrites the
     * previous one. Example: consents A (field "x") then B (field "y"), with opt-ins x="" and
     * y="false", both match and B is returned. With x="true", only B can match. The method writes
     * selectedConsent as it goes, so when nothing matches it returns whatever that field already
     * held, which is null on the first call.
     */
    public Consents getConsent() {
        // Picks the last configured consent whose stored value is still empty or "false"
        Consents consent;

        if (termsConditionsConfigData != null) {
            Iterator<Consents> iterator = termsConditionsConfigData.getConsents().iterator();
            while (iterator.hasNext()) {
                consent = iterator.next();

                if (legalConsentOptins != null) {
                    Iterator<KeyValuePair> iterator_pair = legalConsentOptins.iterator();
                    while (iterator_pair.hasNext()) {
                        KeyValuePair pair = iterator_pair.next();
                        // Any other value, such as "true", counts as already answered and never
                        // selects a consent.
                        if (pair.getValue().equals("") || pair.getValue().equals("false")) {
                            if (pair.getKey().equals(consent.getProfileField())) {
                                selectedConsent = consent;
                            }
                        }
                    }
                }
            }
        }

        return selectedConsent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lfp_consents_landing_accept_button:
                acceptConsent();
                trackInteractionEvent("Accept");
                break;
            case R.id.lfp_consents_landing_skip_button:
                trackInteractionEvent("Dismiss");
                break;
        }
        // Runs after either button, so a dismissal stores nothing here but still advances the
        // flow.
        getNextPage();
    }


    /**
     * Always posts under the "Onboarding_Customize" action, with the button label as given.
     */
    private void trackInteractionEvent(String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " +label);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                .post(new AppCenterInteractionEvent("Onboarding_Customize", label));
    }

    /**
     * completeGDPR is called before routing in both flows. A registered user goes to
     * completeOnboarding if verified, or to email confirmation if not. The device flow continues
     * to push notifications. Nothing happens once the fragment is detached.
     */
    public void getNextPage() {
        if (mOnboardingFlow != null) {
            mOnboardingFlow.completeGDPR();

            if (registeredUserFlow) {
                if (BelravelAccountManager.isUserVerified()) {
                    mOnboardingFlow.completeOnboarding();
                } else {
                    mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_EMAIL_CONFIRMATION);
                }
            } else {
                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
            }
        }
    }

    /**
     * Stores "true" for every configured consent that shares the selected profile field, since
     * several ids may map to one field. Nothing is stored while no consent is selected.
     */
    public void acceptConsent() {

        // Field-keyed pairs go to GDPRManager and id-keyed pairs go to DSPManager, and the two
        // lists are built together so they cover the same consents.
        ArrayList<KeyValuePair> consentFields = new ArrayList<>();
        ArrayList<KeyValuePair> consentIds = new ArrayList<>();

        if (termsConditionsConfigData != null && selectedConsent != null) {

            // Tracking is skipped for an empty tag. A tag "T" gives the label "T_Activar" on both
            // the AppCenter and Firebase buses.
            if (!TextUtils.isEmpty(selectedConsent.getmAnalyticsTag())) {
                trackInteractionEvent("Suscripciones", selectedConsent.getmAnalyticsTag() + "_Activar");
                trackInteractionForFirebase(selectedConsent.getmAnalyticsTag() + "_Activar");
            }

            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (consent.getProfileField().equals(selectedConsent.getProfileField())) {
                    consentFields.add(new KeyValuePair(consent.getProfileField(), "true"));
                    consentIds.add(new KeyValuePair(consent.getId(), "true"));
                }
            }

            // In the registered flow, a consent that does not require registration is also stored
            // as a device consent and sent to DSPManager. Registered-user storage happens in both
            // cases.
            if (registeredUserFlow) {
                if (!selectedConsent.isRegistrationRequired()) {
                    GDPRManager.acceptConsents(consentFields, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                    DSPManager.updateConsents(consentIds);
                }
                GDPRManager.acceptRegisteredUserConsents(consentFields, null, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());

            } else {
                GDPRManager.acceptConsents(consentFields, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                DSPManager.updateConsents(consentIds);
            }
        }
    }

    /**
     * Records "false" for each configured consent that shares the selected profile field, through
     * the device-level GDPRManager call only, with no DSPManager update. Whenever a config is
     * present, selectedConsent must already be set.
     */
    public void skipConsent() {
        ArrayList<KeyValuePair> consentFields = new ArrayList<>();

        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (consent.getProfileField().equals(selectedConsent.getProfileField())) {
                    consentFields.add(new KeyValuePair(consent.getProfileField(), "false"));
                }
            }
            GDPRManager.acceptConsents(consentFields, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }

    /**
     * Unlike the one-argument version, the caller chooses the AppCenter action as well as the
     * label.
     */
    private void trackInteractionEvent(String action, String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " +action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                .post(new AppCenterInteractionEvent(action, label));
    }

    /**
     * The Firebase event uses a fixed category and action, so only the label varies per consent.
     */
    private void trackInteractionForFirebase(String label) {
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                new FirebaseUserInteractionEvent(
                        "Interaccion",
                        "Suscripciones",
                        label));
    }

    /**
     * Posts nothing until AppCenter tracking is initialized. The screen is named
     * "CondicionesLegales" for registered users and "Onboarding_Customize" otherwise.
     */
    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            if(registeredUserFlow) {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(
                        new AppCenterScreenViewEvent("CondicionesLegales"));
            } else {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(
                        new AppCenterScreenViewEvent("Onboarding_Customize"));
            }
        }}

    /**
     * Same gating and naming as the AppCenter version, plus a screen class of "RegistroLogin" or
     * "Onboarding" for each flow.
     */
    public void trackScreenViewForFirebase(){
        if (FirebaseTrackingManager.isIsInitialized()){
            if(registeredUserFlow) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                        new FirebaseScreenViewEvent("CondicionesLegales", "RegistroLogin"));
            } else {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                        new FirebaseScreenViewEvent("Onboarding_Customize", "Onboarding"));
            }
        }
    }
}
