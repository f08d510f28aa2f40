/*
 * Lists the consents the user has not yet opted into and lets them tick some before the GDPR step
 * of onboarding finishes. onCreate fixes the config and whether this is the registered-user flow,
 * then loads the matching opt-ins from GDPRManager. onCreateView filters the config's consents
 * against those opt-ins and gives the result to a TermsAndConditionsAdapter. Each checkbox change
 * enables or dims the continue button from the adapter's selection. Continue logs tracking events
 * and submits the adapter's opt-ins, and either button then completes GDPR and routes by flow and
 * verification.
 */
package com.belravel.lfp.onboarding.consents;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belravel.lfp.onboarding.termsandconditions.TermsAndConditionsAdapter;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.util.ArrayList;
import java.util.List;

public class OptionalConsentsLandingFragment extends Fragment implements TermsAndConditionsAdapter.onButtonStateChangedListener, View.OnClickListener {
    private static final String ARG_TERMS_CONDITIONS_CONFIG = "terms and conditions config argument for OptionalConsentsLandingFragment";
    /**
     * A missing key reads as false, so the one-argument newInstance and createFragment both give
     * the guest flow.
     */
    private static final String ARG_REGISTERED_USER_FLOW = "registered user flow for OptionalConsentsLandingFragment";
    public static final String TAG = OptionalConsentsLandingFragment.class.getSimpleName();
    private TermsConditionsConfigData termsConditionsConfigData;
    private Unbinder unbinder;
    private LFPOnboardingFlow mOnboardingFlow;
    private TermsAndConditionsAdapter mConsentAdapter;
    private Context mContext;
    /** whether the fragment is shown for a registered user */
    private boolean registeredUserFlow = false;
    /**
     * Opt-ins keyed by profile field, whose values getOptionalConsents compares with "" and
     * "false"; rebuilt on each onCreate.
     */
    private ArrayList<KeyValuePair> legalConsentOptins;
    /**
     * Last selection read from the adapter by consentsSelected, refreshed on every button-state
     * check.
     */
    private List<Consents> selectedConsents;
    /**
     * Rebuilt from scratch on every getOptionalConsents call.
     */
    private List<Consents> optionalConsents;

    /**
     * views
     */
    @BindView(R.id.lfp_optional_consents_title)
    TextView mConsentsLandingTitle;
    @BindView(R.id.lfp_skip_button)
    TextView mSkipButton;
    @BindView(R.id.lfp_optional_consents_list)
    RecyclerView mConsentsList;
    @BindView(R.id.lfp_continue_button)
    TextView mContinueButton;


    public OptionalConsentsLandingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the guest flow and the singleton config are used.
        if (bundle != null) {
            termsConditionsConfigData = bundle.getParcelable(ARG_TERMS_CONDITIONS_CONFIG);
            registeredUserFlow = bundle.getBoolean(ARG_REGISTERED_USER_FLOW);
        } else {
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
            registeredUserFlow = false;
        }
        // Must be filled before onCreateView calls getOptionalConsents, since an empty list leaves
        // no consent listed. Registered users are compared with their profile opt-ins, guests with
        // the opt-ins stored for the device.
        legalConsentOptins = new ArrayList<>();
        if (registeredUserFlow) {
            legalConsentOptins.addAll(GDPRManager.getProfileLegalConsentOptins());
        } else {
            legalConsentOptins.addAll(GDPRManager.getDeviceConsentOptins());
        }
        Log.d("GDPR", "onCreate() called with: savedInstanceState, legal consents optins = [" + legalConsentOptins.toString() + "]");
    }

    /**
     * new Instance
     * *
     *
     * @return a new instance of fragment OptionalConsentsLandingFragment
     */
    public static OptionalConsentsLandingFragment createFragment() {
        return new OptionalConsentsLandingFragment();
    }

    /**
     * new Instance
     * *
     *
     * @param termsConditionsConfigData the config data for the fragment
     * @return a new instance of fragment OptionalConsentsLandingFragment
     */
    public static OptionalConsentsLandingFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {
        return newInstance(termsConditionsConfigData, false);
    }
    public static OptionalConsentsLandingFragment newInstance(TermsConditionsConfigData termsConditionsConfigData, boolean registeredUserFlow) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TERMS_CONDITIONS_CONFIG, termsConditionsConfigData);
        args.putBoolean(ARG_REGISTERED_USER_FLOW, registeredUserFlow);
        OptionalConsentsLandingFragment fragment = new OptionalConsentsLandingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the hosting activity implements LFPOnboardingFlow.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so the flow state matches the variant being shown.
        if (registeredUserFlow) {
            mOnboardingFlow.setState(LFPOnboardingState.REGISTERED_ALL_CONSENTS_LANDING);
        } else {
            mOnboardingFlow.setState(LFPOnboardingState.ALL_CONSENTS_LANDING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfp_optional_consents_fragment, container, false);
        /* binding views */
        unbinder = ButterKnife.bind(this, view);
        // With no config no adapter is made, so consentsSelected stays false and continue stays
        // disabled; acceptAndProceed checks the same null, so it never reaches a null adapter.
        if (termsConditionsConfigData != null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
            mConsentsList.setLayoutManager(layoutManager);
            mConsentAdapter = new TermsAndConditionsAdapter(getOptionalConsents(), getActivity().getBaseContext(), this);
            mConsentsList.setAdapter(mConsentAdapter);
            mConsentAdapter.notifyDataSetChanged();
        }

        mContinueButton.setOnClickListener(this);
        mSkipButton.setOnClickListener(this);
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
        // Runs after the adapter is set, so the first enabled state follows whatever the adapter
        // already reports as selected.
        setButtonState();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // The adapter is detached while mConsentsList is still bound, because unbind nulls
            // that field right after.
            mConsentsList.setAdapter(null);
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCheckBoxClick(boolean isChecked) {
        // isChecked is ignored; the state is worked out again from the adapter's whole selection.
        setButtonState();
    }

    public void setButtonState() {
        if (consentsSelected()) {
            // Drawable alpha runs from 0 to 255: 255 draws the background opaque, and 25 draws it
            // at about a tenth while disabled.
            mContinueButton.getBackground().setAlpha(255);
            mContinueButton.setEnabled(true);
        } else {
            mContinueButton.getBackground().setAlpha(25);
            mContinueButton.setEnabled(false);
        }
    }

    public boolean consentsSelected() {
        if (mConsentAdapter == null) {
            return false;
        }
        // Also caches the selection in selectedConsents as a side effect.
        selectedConsents = mConsentAdapter.getSelectedConsents();
        return selectedConsents.size() > 0;
    }

    /* consents whose opt-in is still empty or declined */
    public List<Consents> getOptionalConsents() {
        // A consent is kept once for each opt-in whose key equals its profile field and whose
        // value is empty or "false". Example: opt-ins (news, "") and (partners, "true") keep only
        // the consent with profile field news. A consent with no opt-in entry is left out, and one
        // whose key appears twice is added twice. Order follows the config's consent list.
        optionalConsents = new ArrayList<>();
        if (termsConditionsConfigData != null){
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (legalConsentOptins != null) {
                    for (KeyValuePair legalConsent : legalConsentOptins) {
                        if ((legalConsent.getValue().equals("") || legalConsent.getValue().equals("false")) && legalConsent.getKey().equals(consent.getProfileField())) {
                            optionalConsents.add(consent);
                        }
                    }
                }
            }
        }
        return optionalConsents;
    }


    @Override
    public void onClick(View v) {
        // Skip reaches getNextPage without submitting anything.
        if (v.getId() == R.id.lfp_continue_button) {
            acceptAndProceed();
        }
        getNextPage();
    }

    public void getNextPage() {
        if (mOnboardingFlow != null) {
            // GDPR is marked complete in both flows before routing, whichever button was pressed.
            mOnboardingFlow.completeGDPR();
            if (registeredUserFlow) {
                // Registered flow: verified users finish onboarding and others go to email
                // confirmation; guests go on to push notifications.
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

    public void acceptAndProceed() {
        if (termsConditionsConfigData != null) {
            // Logs every tagged consent in the adapter, selected or not, before anything is
            // submitted.
            trackConsentsInteraction(mConsentAdapter.getConsentList());
            if (registeredUserFlow) {
                // Registered users send both the registered and the guest opt-in lists in one
                // call; the guest list is then also sent below when it is not empty.
                GDPRManager.acceptRegisteredUserConsents(mConsentAdapter.getRegisteredLegalConsentsOptins(), mConsentAdapter.getGuestLegalConsentOptins(), termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            }
            // An empty guest list skips both GDPRManager.acceptConsents and the DSPManager update.
            if (!mConsentAdapter.getGuestLegalConsentOptins().isEmpty()) {
                GDPRManager.acceptConsents(mConsentAdapter.getGuestLegalConsentOptins(), termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                // DSPManager receives the id-keyed form of the same guest opt-ins.
                DSPManager.updateConsents(mConsentAdapter.getGuestLegalConsentIdOptins());
            }
        }
    }

    /**
     * track interaction for App center
     * *
     *
     * @param action
     * @param label
     */
    private void trackInteractionEvent(String action, String label) {
        // The log text always names Onboarding_Customize, whatever the flow; the event goes to the
        // App Center bus with the given action and label.
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action, label));
    }

    private void trackInteractionForFirebase(String label) {
        // Posts to the Firebase bus with fixed first two values and the given label.
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion", "Suscripciones", label));
    }

    public void trackConsentsInteraction(List<Consents> consents){
        for (Consents consent : consents) {

            // TextUtils.isEmpty is also true for null, so consents without a tag send no events.
            if (!TextUtils.isEmpty(consent.getmAnalyticsTag())) {

                    // Each tagged consent sends one event per bus; tag News gives News_Activar
                    // when selected and News_Desactivar when not.
                    if (consent.isSelected()) {
                        trackInteractionForFirebase(consent.getmAnalyticsTag() + "_Activar");
                        trackInteractionEvent("Suscripciones", consent.getmAnalyticsTag() + "_Activar");
                    } else {
                        trackInteractionForFirebase(consent.getmAnalyticsTag() + "_Desactivar");
                        trackInteractionEvent("Suscripciones", consent.getmAnalyticsTag() + "_Desactivar");
                    }

            }
        }
    }

    /**
     * Checks whether app center is initialized and puts the event on bus
     */
    public void trackScreenViewForAppCenter() {
        // Nothing is posted until App Center tracking is initialized; the screen name tells the
        // registered flow (CondicionesLegales) apart from a new user's onboarding.
        if (AppCenterTrackingManager.isIsInitialized()) {
            if (registeredUserFlow) {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("CondicionesLegales"));
            } else {
                // The user is new
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Onboarding_Customize"));
            }
        }
    }

    public void trackScreenViewForFirebase() {
        // Same gating for Firebase; the second value names the section, RegistroLogin or
        // Onboarding, to match the flow.
        if (FirebaseTrackingManager.isIsInitialized()) {
            if (registeredUserFlow) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("CondicionesLegales", "RegistroLogin"));
            } else {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Onboarding_Customize", "Onboarding"));
            }
        }
    }
}
