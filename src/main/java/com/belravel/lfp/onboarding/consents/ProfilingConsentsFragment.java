/*
 * Shows the personalization consent text from a terms-and-conditions config. When the user taps
 * accept, it records the acceptance with GDPRManager and DSPManager, then asks the host onboarding
 * flow to move to the push-notification step. The config comes from the fragment arguments when
 * newInstance set them, and otherwise from TermsConditionsConfigSingleton; it is read once in
 * onCreate. The host activity must implement LFPOnboardingFlow: it is cast in onAttach, told the
 * current state on attach and on each resume, and released in onDetach. View fields are bound in
 * onCreateView and cleared in onDestroyView.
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

/**
 * Consents subscreen - asks the user to accept the profiling consent
 */
public class ProfilingConsentsFragment extends Fragment implements View.OnClickListener {

        /**
         * The host activity used as the flow callback; it is set from onAttach to onDetach and
         * null afterwards, which getNextPage checks before calling it.
         */
        private LFPOnboardingFlow mOnboardingFlow;

        @BindView(R.id.lfp_profiling_consents_title)
        TextView mProfilingConsentsTitle;
        @BindView(R.id.lfp_profiling_consents_text)
        TextView mProfilingConsentsText;
        @BindView(R.id.lfp_profiling_consents_skip_button)
        TextView mProfilingSkipButton;
        @BindView(R.id.lfp_profiling_consents_accept_button)
        TextView mProfilingAcceptButton;

        /**
         * Keeps the binding made in onCreateView so that onDestroyView can clear the view fields;
         * each binding can be unbound only once.
         */
        private Unbinder unbinder;
        /**
         * Bundle key under which newInstance stores the config and onCreate reads it back.
         */
        private static final String ARG_TERMS_CONDITIONS_CONFIG = "terms and conditions config argument for fragment";

        private TermsConditionsConfigData termsConditionsConfigData;
        private Context mContext;

        public static final String EXTRA_IS_ONBOARDING = "TeamsSelectorList Activity if onboarding";
        public static final String TAG = ProfilingConsentsFragment.class.getSimpleName();

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                Bundle bundle = getArguments();
                if (bundle != null) {
                        // If arguments exist but hold no entry under this key, getParcelable
                        // returns null; the screen then shows no text and sends no consents, with
                        // no fallback to the singleton.
                        termsConditionsConfigData = bundle.getParcelable(ARG_TERMS_CONDITIONS_CONFIG);
                } else {
                        // Path taken for createFragment, which sets no arguments. The singleton's
                        // current reference is copied here, so a later setConfig on the singleton
                        // does not reach this fragment.
                        termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
                }
        }

        /**
         * Creates the fragment with no arguments, so onCreate takes the config from
         * TermsConditionsConfigSingleton.
         */
        public static ProfilingConsentsFragment createFragment(){
                return new ProfilingConsentsFragment();
        };

        /**
         * Puts the config into the arguments bundle, which Android keeps when it recreates the
         * fragment, so onCreate reads the same config back.
         */
        public static ProfilingConsentsFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {
                ProfilingConsentsFragment fragment = new ProfilingConsentsFragment();
                Bundle args = new Bundle();
                args.putParcelable(ARG_TERMS_CONDITIONS_CONFIG, termsConditionsConfigData);
                fragment.setArguments(args);
                return fragment;
        }

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
                // Throws ClassCastException if the host activity does not implement
                // LFPOnboardingFlow.
                mOnboardingFlow = (LFPOnboardingFlow)getActivity();
                mContext = context;
                mOnboardingFlow.setState(LFPOnboardingState.PROFILING_CONSENTS_LANDING);
                mContext = context;
        }

        @Override
        public void onDetach() {
                super.onDetach();
                mOnboardingFlow = null;
        }

        @Override
        public void onResume() {
                super.onResume();
                // Tells the flow about this screen each time it becomes visible again, not only on
                // the first attach.
                mOnboardingFlow.setState(LFPOnboardingState.PROFILING_CONSENTS_LANDING);
        }

        /**
         * Main view load
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.lfp_profiling_consents_fragment, container, false);
                // Must run before the view fields below are used, because they stay null until
                // bound.
                unbinder = ButterKnife.bind(this, view);

                // With no config or no PERSONALIZATION consent, the text is null and the TextView
                // shows nothing.
                mProfilingConsentsText.setText(getProfilingConsent());
                mProfilingAcceptButton.setOnClickListener(this);
                // Both buttons share onClick; the bound title view is not filled here.
                mProfilingSkipButton.setOnClickListener(this);

                return view;
        }

        @Override
        public void onDestroyView() {
                super.onDestroyView();
                // Clears the view fields so this fragment keeps no reference to the destroyed view
                // hierarchy.
                unbinder.unbind();
                unbinder = null;
        }

        /**
         * Scans the consents in order and returns the text of the first one whose id is
         * PERSONALIZATION; for example, with [TERMS, PERSONALIZATION] it returns the second one's
         * text. It returns null when there is no config or no match, and needs a non-null consent
         * list and non-null ids.
         */
        public String getProfilingConsent() {
                if(termsConditionsConfigData != null) {
                        for(Consents consent: termsConditionsConfigData.getConsents() ){

                                if(consent.getId().equals("PERSONALIZATION")) {
                                        return consent.getText();
                                }

                        }
                }

                return null;
        }


        @Override
        public void onClick(View v) {
                // Only the accept button records consent; a skip tap falls through to advancing
                // without calling skipConsent.
                switch (v.getId()) {
                        case R.id.lfp_profiling_consents_accept_button:
                                acceptConsent();
                                break;
                }
                // Runs for every click, so both buttons move the flow on.
                getNextPage();
        }

        public void getNextPage() {
                // Does nothing after onDetach, when the flow reference has been cleared.
                if(mOnboardingFlow != null) {
                        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
                }
        }

        /**
         * Sends the profile field of each PERSONALIZATION consent with the value "true" to
         * GDPRManager, tagged with the config version and last updated date, then its id to DSPManager.
         * With no config nothing is sent; with no match an empty list is sent.
         */
        public void acceptConsent() {
                ArrayList<KeyValuePair> consentIds = new ArrayList<KeyValuePair>();
                ArrayList<KeyValuePair> dspConsentIds = new ArrayList<KeyValuePair>();
                if(termsConditionsConfigData != null) {
                        for(Consents consent: termsConditionsConfigData.getConsents() ){

                                if(consent.getId().equals("PERSONALIZATION")) {
                                        consentIds.add(new KeyValuePair(consent.getProfileField(), true+""));
                                        dspConsentIds.add(new KeyValuePair(consent.getId(), true+""));
                                }
                        }
                        GDPRManager.acceptConsents(consentIds, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                        DSPManager.updateConsents(dspConsentIds);
                }
        }

        /**
         * Builds the same GDPRManager list as acceptConsent, each PERSONALIZATION profile field
         * with the value "true", and sends it with the config version and date. It does not update
         * DSPManager, and it sends nothing when there is no config.
         */
        public void skipConsent() {
                ArrayList<KeyValuePair> consentIds = new ArrayList<KeyValuePair>();
                if(termsConditionsConfigData != null) {
                        for(Consents consent: termsConditionsConfigData.getConsents() ){

                                if(consent.getId().equals("PERSONALIZATION")) {
                                        consentIds.add(new KeyValuePair(consent.getProfileField(), true+""));
                                }
                        }
                        GDPRManager.acceptConsents(consentIds, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                }
        }
}
