/*
 * Shows the text of the consent whose id is FLUZO as an onboarding step and records the user's
 * choice. onCreate takes the config from the arguments, or from TermsConditionsConfigSingleton
 * when there are none, so it must run before onCreateView reads the text. The hosting activity is
 * cast to LFPOnboardingFlow in onAttach and gets the FLUZO_CONSENTS_LANDING state on attach and on
 * each resume. Either button moves the flow on to PUSH_NOTIFICATION_LANDING, and only the accept
 * button first reports the consent to GDPRManager and DSPManager.
 */
package com.belravel.lfp.onboarding.consents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;

import java.util.ArrayList;
import java.util.List;

public class FluzoConsentsFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use the same string for
     * the config to arrive.
     */
    private static final String ARG_TERMS_CONDITIONS_CONFIG = "terms and conditions config argument for fragment";
    public static final String TAG = FluzoConsentsFragment.class.getSimpleName();
    /**
     * Null when the arguments carry a null config or the singleton has none; getFluzoConsent,
     * acceptConsent and skipConsent all check for null before reading it.
     */
    private TermsConditionsConfigData termsConditionsConfigData;
    private Unbinder unbinder;
    /**
     * Set in onAttach and cleared in onDetach; getNextPage checks it for null, while onResume
     * relies on the fragment being attached.
     */
    private LFPOnboardingFlow mOnboardingFlow;
    private Context mContext;

    /**
     * views
     */
    @BindView(R.id.lfp_fluzo_consents_title)
    TextView mFluzoConsentsTitle;
    @BindView(R.id.lfp_fluzo_consents_text)
    TextView mFluzoConsentsText;
    @BindView(R.id.lfp_fluzo_consents_skip_button)
    TextView mFluzoSkipButton;
    @BindView(R.id.lfp_fluzo_consents_accept_button)
    TextView mFLuzoAcceptButton;

    public FluzoConsentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built with newInstance; createFragment leaves
        // them unset, so the config then comes from the singleton. A bundle holding a null config
        // keeps it null rather than falling back to the singleton.
        Bundle bundle = getArguments();
        if (bundle != null) {
            termsConditionsConfigData = bundle.getParcelable(ARG_TERMS_CONDITIONS_CONFIG);
        } else {
            termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        }
    }

    /**
     * new Instance
     * *
     *
     * @return a new instance of fragment FluzoConsentsFragment
     */
    public static FluzoConsentsFragment createFragment() {
        return new FluzoConsentsFragment();
    }

    /**
     * new Instance
     * *
     *
     * @param termsConditionsConfigData the config data for the fragment
     * @return a new instance of fragment FluzoConsentsFragment
     */
    public static FluzoConsentsFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TERMS_CONDITIONS_CONFIG, termsConditionsConfigData);
        FluzoConsentsFragment fragment = new FluzoConsentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the hosting activity implements LFPOnboardingFlow.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        this.mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.FLUZO_CONSENTS_LANDING);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so the flow state is set again whenever the fragment returns
        // to the foreground, not only on first attach.
        mOnboardingFlow.setState(LFPOnboardingState.FLUZO_CONSENTS_LANDING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfp_fluzo_consents_fragment, container, false);
        /* binding views */
        unbinder = ButterKnife.bind(this, view);
        // Must come after ButterKnife.bind, which fills the view fields, and after onCreate has
        // loaded the config.
        mFluzoConsentsText.setText(getFluzoConsent());
        mFLuzoAcceptButton.setOnClickListener(this);
        mFluzoSkipButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded and nulled because calling unbind a second time throws IllegalStateException in
        // the binding class.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Returns the text of the first consent with id FLUZO, or null when the config is null or
     * nothing matches; for ids A, FLUZO, FLUZO the first FLUZO entry's text is returned.
     */
    public String getFluzoConsent() {
        if (termsConditionsConfigData != null){
            List<Consents> consents = termsConditionsConfigData.getConsents();
            for (Consents consent : consents) {
                if (consent.getId().equals("FLUZO")) {
                    return consent.getText();
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here means the skip button, moves on without sending a consent.
        if (v.getId() == R.id.lfp_fluzo_consents_accept_button) {
            acceptConsent();
        }
        getNextPage();
    }

    public void getNextPage() {
        // Null after onDetach, so a click that arrives after detaching does nothing.
        if (mOnboardingFlow != null) {
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
        }
    }

    /**
     * Sends a profile field to "true" pair for every "FLUZO" consent to GDPRManager, along with
     * the config version and last update date, and its consent id to DSPManager. With no match, an empty
     * list is still sent. With a null config, nothing is sent.
     */
    public void acceptConsent() {
        ArrayList<KeyValuePair> fluzoConsent = new ArrayList<>();
        ArrayList<KeyValuePair> fluzoConsentId = new ArrayList<>();
        /* mapping for selected consents updated on the profile page */
        if (termsConditionsConfigData != null) {
            List<Consents> consents = termsConditionsConfigData.getConsents();
            for (Consents consent : consents) {
                if (consent.getId().equals("FLUZO")) {
                    fluzoConsent.add(new KeyValuePair(consent.getProfileField(), "true"));
                    // DSPManager receives the consent id as the key, while GDPRManager receives
                    // the profile field.
                    fluzoConsentId.add(new KeyValuePair(consent.getId(), "true"));
                }
            }
            GDPRManager.acceptConsents(fluzoConsent, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            DSPManager.updateConsents(fluzoConsentId);
        }
    }

    public void skipConsent() {
        ArrayList<KeyValuePair> fluzoConsent = new ArrayList<>();
        /* mapping for selected consents updated on the profile page */
        if (termsConditionsConfigData != null) {
            List<Consents> consents = termsConditionsConfigData.getConsents();
            for (Consents consent : consents) {
                if (consent.getId().equals("FLUZO")) {
                    fluzoConsent.add(new KeyValuePair(consent.getProfileField(), "false"));
                }
            }
            GDPRManager.acceptConsents(fluzoConsent, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
        }
    }
}
