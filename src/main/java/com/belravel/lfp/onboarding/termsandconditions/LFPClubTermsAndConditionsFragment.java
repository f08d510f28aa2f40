/*
 * Runs the consent step of onboarding. onCreate takes the config from the arguments or, failing
 * that, from the shared singleton. onCreateView then fills in the titles and builds the consents
 * adapter for the chosen flow. It also renders either the message blocks or the HTML policy, and
 * adds one link button for each config URL. The adapter reports each checkbox toggle through
 * onCheckBoxClick, which recomputes the Continue state. Continue records policy and consent
 * choices with DSPManager and GDPRManager, posts analytics on named RxBus buses, and then asks the
 * host activity (which must implement LFPOnboardingFlow) to move to the next state.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.belravel.lfp.onboarding.data.Messages;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.data.Url;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding screen that shows the terms text and a list of consents. ARG_REGISTERED_USER_FLOW
 * chooses between the registered-user flow and the guest flow, which differ in the consent list,
 * the required set, the tracking names and the next state. Continue is enabled only while every required consent is
 * selected.
 */
public class LFPClubTermsAndConditionsFragment extends Fragment implements TermsAndConditionsAdapter.onButtonStateChangedListener {

    public static final String TAG = LFPClubTermsAndConditionsFragment.class.getSimpleName();

    /**
     * Bundle keys only; newInstance writes them and onCreate reads them, so both sides must use
     * these same constants.
     */
    private static final String ARG_TERMS_CONDITIONS_CONFIG = "terms and conditions config argument for TermsandConsitionsFragment";
    private static final String ARG_REGISTERED_USER_FLOW = "for registered user TermsandConsitionsFragment";

    private Unbinder unbinder;

    /**
     * The host activity cast in onAttach; it is null after onDetach, which is why continueButton
     * checks it before use.
     */
    private LFPOnboardingFlow mOnboardingFlow;
    @BindView(R.id.toc_title)
    TextView mPageTitleView;

    // Terms & Conditions layout
    @BindView(R.id.toc_content_view)
    LinearLayout mTermsConditionsLayout;
    @BindView(R.id.toc_content_html_text)
    WebView mTermsConditionsHtmlContentView;
    @BindView(R.id.toc_content_text)
    LinearLayout mTermsConditionsContentView;

    // Consents layout
    @BindView(R.id.consents_content_view)
    LinearLayout mConsentsLayout;
    @BindView(R.id.consents_list)
    RecyclerView mConsentsRecyclerView;
    @BindView(R.id.toc_continue_button)
    TextView mContinueButton;
    @BindView(R.id.buttonLayout)
    LinearLayout mButtonLayout;
    @BindView(R.id.toc_more_button)
    ImageView mTermsConditionsMoreButton;
    @BindView(R.id.read_more_layout)
    LinearLayout mReadMoreLayout;
    @BindView(R.id.consents_more_button)
    ImageView mConsentsMoreButton;
    @BindView(R.id.consents_title)
    TextView mConsentsTitle;
    @BindView(R.id.consents_content_text)
    TextView mConsentsContentTitle;

    /**
     * Built only when the config is non-null; acceptRequiredConsents and updateConsents read its
     * selected, required and opt-in lists.
     */
    private TermsAndConditionsAdapter mConsentAdapter;

    //For config
    private TermsConditionsConfigData termsConditionsConfigData;
    /**
     * Loop scratch fields: they hold whichever URL or message was iterated last, so click
     * listeners must not read them later.
     */
    private Url configUrl;
    private Messages configMessage;
    private List<Url> configUrlList;
    private List<Messages> messageList;
    /**
     * Both are refreshed on every acceptRequiredConsents call; they are not kept in sync between
     * calls.
     */
    private List<Consents> requiredConsents;
    private List<Consents> selectedConsents;
    /**
     * Registered flow only: selected, non-required consents that getRegisteredUserConsents keeps
     * out of the visible list; they are still sent as opt-ins.
     */
    private List<Consents> acquiredConsents;

    /**
     * True selects the registered-user flow; onCreate sets it to false whenever the argument is
     * missing.
     */
    private boolean registeredTermsAndConditions = false;

    private Context mContext;

    /**
     * No arguments, so onCreate falls back to the singleton config and the guest flow.
     */
    public static LFPClubTermsAndConditionsFragment createFragment() {
        return new LFPClubTermsAndConditionsFragment();
    }

    /**
     * Same as the two-argument factory with the guest flow.
     */
    public static LFPClubTermsAndConditionsFragment newInstance(TermsConditionsConfigData termsConditionsConfigData) {
        return newInstance(termsConditionsConfigData, false);
    }

    /**
     * The config is stored as a Parcelable, so it survives fragment recreation along with the flow
     * flag.
     */
    public static LFPClubTermsAndConditionsFragment newInstance(TermsConditionsConfigData termsConditionsConfigData, boolean registeredUserTermsandConditions) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TERMS_CONDITIONS_CONFIG,termsConditionsConfigData);
        args.putBoolean(ARG_REGISTERED_USER_FLOW, registeredUserTermsandConditions);
        LFPClubTermsAndConditionsFragment fragment = new LFPClubTermsAndConditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without ARG_TERMS_CONDITIONS_CONFIG, for example after createFragment, the config is read
        // from the shared singleton instead.
        if((getArguments() != null) && getArguments().containsKey(ARG_TERMS_CONDITIONS_CONFIG)) {
            this.termsConditionsConfigData = getArguments().getParcelable(ARG_TERMS_CONDITIONS_CONFIG);
        } else {
            this.termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        }

        if ((getArguments() != null) && getArguments().containsKey(ARG_REGISTERED_USER_FLOW)) {
            registeredTermsAndConditions = getArguments().getBoolean(ARG_REGISTERED_USER_FLOW);
        } else {
            registeredTermsAndConditions = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement LFPOnboardingFlow.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        this.mContext = context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach skips the navigation calls in
        // continueButton.
        mOnboardingFlow = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null unbinder means the views were never bound or are already unbound; unbinding twice
        // would throw in the binding's unbind.
        if (unbinder != null) {
            // The adapter is detached first because unbind nulls mConsentsRecyclerView.
            mConsentsRecyclerView.setAdapter(null);
            unbinder.unbind();
            unbinder = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reports the landing state again, so coming back to this screen restores the
        // right flow state on the host.
        if(registeredTermsAndConditions) {
            mOnboardingFlow.setState(LFPOnboardingState.REGISTERED_TERMS_CONDITIONS_LANDING);
        } else {
            mOnboardingFlow.setState(LFPOnboardingState.TERMS_CONDITIONS_LANDING);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfp_club_fragment_toc_setup, container, false);
        unbinder = ButterKnife.bind(this, view);

        //Set default button background color
        Drawable buttonDefaultBackground = ContextCompat.getDrawable(mContinueButton.getContext(), R.drawable.onboarding_button_background);
        // Tints the shared button drawable; setButtonState later changes only its alpha.
        buttonDefaultBackground.setColorFilter(getResources().getColor(R.color.team_secondary), PorterDuff.Mode.SRC_ATOP);
        mContinueButton.setBackground(buttonDefaultBackground);

        // Must be a fresh list before getRegisteredUserConsents runs below, because that method
        // fills it.
        acquiredConsents = new ArrayList<>();

        // Set the text for the terms & conditions and consents page
        if(this.termsConditionsConfigData != null) {
            mContinueButton.setText(this.termsConditionsConfigData.getAcceptText());
            mConsentsTitle.setText(this.termsConditionsConfigData.getExpandText());
            mConsentsContentTitle.setText(this.termsConditionsConfigData.getExpandText());
            mPageTitleView.setText(this.termsConditionsConfigData.getPageTitle());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
            mConsentsRecyclerView.setLayoutManager(linearLayoutManager);
            mConsentsRecyclerView.setNestedScrollingEnabled(false);

            if(registeredTermsAndConditions) {
                // The registered list is filtered and also fills acquiredConsents; the guest list
                // is used exactly as the config returns it.
                mConsentAdapter = new TermsAndConditionsAdapter(getRegisteredUserConsents(), getActivity().getBaseContext(), this);
            } else {
                mConsentAdapter = new TermsAndConditionsAdapter(getGuestConsents(), getActivity().getBaseContext(), this);
            }

            mConsentsRecyclerView.setAdapter(mConsentAdapter);
            // Runs after the adapter is set because it reads the adapter's lists; with no required
            // consents, containsAll of an empty list is true and Continue starts enabled.
            setButtonState();

            styleContent();
            setupButtons();
        }
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
        // Same effect as the toc_more_button click: hide the terms panel and show the consents
        // panel.
        mReadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTermsConditionsLayout.setVisibility(View.GONE);
                mConsentsLayout.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Shows a consent if it needs registration, or if it is neither selected nor required. A
     * consent with no registration flag that is selected but not required goes to acquiredConsents
     * instead. One that is required without the registration flag is dropped. For example,
     * {registration=false, selected=true, required=false} becomes acquired, and
     * {registration=false, selected=false, required=true} appears nowhere.
     */
    private List<Consents> getRegisteredUserConsents() {
        List<Consents> legalConsents = new ArrayList<>();
        // Clearing first stops entries from piling up if the list is rebuilt.
        acquiredConsents.clear();
        for(Consents consents: termsConditionsConfigData.getConsents()){
            if(consents.isRegistrationRequired() || (!consents.isSelected() && !consents.getIsRequired())) {
                legalConsents.add(consents);
            } else if(!consents.getIsRequired()){
                acquiredConsents.add(consents);
            }
        }
        return legalConsents;
    }

    private List<Consents> getGuestConsents(){
        return this.termsConditionsConfigData.getGuestConsents();
    }

    //Dynamically creating buttons for Urls defined in the config
    public void setupButtons() {
        if (this.termsConditionsConfigData.getUrls() != null) {
            configUrlList = this.termsConditionsConfigData.getUrls();
            for (int i = 0; i < configUrlList.size(); i++) {
                configUrl = configUrlList.get(i);
                // A final per-iteration copy, because the configUrl field is overwritten on the
                // next pass and the listener runs later.
                final Url buttonUrl = configUrl;
                TextView urlButton = (TextView) getLayoutInflater().inflate(R.layout.lfp_default_toc_button, null);
                urlButton.setText(configUrl.getText());
                urlButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getBaseContext(), WebActivity.class);
                        intent.putExtra("Web activity extra url", buttonUrl.getUrl());
                        startActivity(intent);
                    }
                });
                mButtonLayout.addView(urlButton);
                // Only made visible once a button is added; an empty URL list leaves the layout's
                // own visibility.
                mButtonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mButtonLayout.setVisibility(View.GONE);
        }
    }

    //Style the TOC Text based on what is defined in the config
    public void styleContent() {
        if (this.termsConditionsConfigData.getMessages() != null) {
            mTermsConditionsContentView.setVisibility(View.VISIBLE);
            mTermsConditionsHtmlContentView.setVisibility(View.GONE);
            messageList = this.termsConditionsConfigData.getMessages();

            for (int i = 0; i < messageList.size(); i++) {
                // Each message adds two views in order: a bold title, then its normal-weight text,
                // both in the same color.
                configMessage = messageList.get(i);

                // Title
                TextView messageTitle = (TextView) getLayoutInflater().inflate(R.layout.lfp_text_view, null);
                messageTitle.setText(configMessage.getTitle());
                messageTitle.setTypeface(null, Typeface.BOLD);
                messageTitle.setTextColor(getResources().getColor(R.color.news_link_text));
                mTermsConditionsContentView.addView(messageTitle);

                // Content text
                TextView messageContent = (TextView) getLayoutInflater().inflate(R.layout.lfp_text_view, null);
                messageContent.setText(configMessage.getText());
                messageContent.setTypeface(null, Typeface.NORMAL);
                messageContent.setTextColor(getResources().getColor(R.color.news_link_text));
                mTermsConditionsContentView.addView(messageContent);
            }
        } else if(this.termsConditionsConfigData.getFullPolicy() != null) {
            mTermsConditionsContentView.setVisibility(View.GONE);
            mTermsConditionsHtmlContentView.setVisibility(View.VISIBLE);
            // The policy string is rendered as UTF-8 HTML, and the transparent background lets the
            // page background show through.
            mTermsConditionsHtmlContentView.loadDataWithBaseURL(null, termsConditionsConfigData.getFullPolicy(), "text/html", "utf-8", null);
            mTermsConditionsHtmlContentView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Consents are recorded before navigation, even when the host is detached. Then the next step
     * is chosen. In the registered flow, a verified user finishes onboarding and an unverified
     * user goes to email confirmation. The guest flow goes to the push-notification step.
     */
    @OnClick(R.id.toc_continue_button)
    public void continueButton(View view) {
        acceptPolicy();
        updateConsents();
        if(mOnboardingFlow != null) {
            // completeGDPR is called before any next-state call in both flows.
            mOnboardingFlow.completeGDPR();
            if(registeredTermsAndConditions) {
                //if user is verified, don't need to show email confirmation screen
                if(BelravelAccountManager.isUserVerified()) {
                    mOnboardingFlow.completeOnboarding();
                }
                else {
                    mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_EMAIL_CONFIRMATION);
                }
            } else {
                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
            }
        }
    }

    @OnClick(R.id.toc_more_button)
    public void termsConditionsMoreButton(View view) {
        mTermsConditionsLayout.setVisibility(View.GONE);
        mConsentsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses termsConditionsMoreButton by showing the terms panel again.
     */
    @OnClick(R.id.consents_more_button)
    public void consentsMoreButton(View view) {
        mTermsConditionsLayout.setVisibility(View.VISIBLE);
        mConsentsLayout.setVisibility(View.GONE);
    }

    /**
     * The result depends on equality of Consents in containsAll. For example, required {A,B} with
     * selected {A} gives false, while selected {A,B,C} gives true. The required set comes from the
     * registered or guest list of the adapter, depending on the flow.
     */
    public boolean acceptRequiredConsents() {
        boolean result = false;

        selectedConsents = mConsentAdapter.getSelectedConsents();

        if(registeredTermsAndConditions) {
            requiredConsents = mConsentAdapter.getRegisteredRequiredConsents();
        } else {
            requiredConsents = mConsentAdapter.getRequiredConsents();
        }

        if(selectedConsents.containsAll(requiredConsents)){
            result = true;
        }

        return result;
    }

    /**
     * An alpha of 25 out of 255 is about 10% opacity, which dims the tinted background while the
     * button is disabled.
     */
    public void setButtonState() {
        if(acceptRequiredConsents()) {
            mContinueButton.getBackground().setAlpha(255);
            mContinueButton.setEnabled(true);
        } else {
            mContinueButton.getBackground().setAlpha(25);
            mContinueButton.setEnabled(false);
        }
    }

    /**
     * The checked value is ignored; the state is recomputed from the adapter's full selection.
     */
    @Override
    public void onCheckBoxClick(boolean checked) {
        setButtonState();
    }

    /**
     * Posts one analytics event per tagged consent. In the registered flow it then sends the
     * registered opt-ins together with the combined guest list. In both flows, non-empty guest
     * opt-ins are also sent through acceptConsents and on to the DSP. In the registered flow, the
     * guest opt-ins therefore appear both in the combined list and in the acceptConsents call.
     */
    public void updateConsents() {
        if(termsConditionsConfigData != null) {
            Log.d("GDPR","legal_optins"+mConsentAdapter.getGuestLegalConsentOptins());
            trackConsentsInteraction(mConsentAdapter.getConsentList());
            if(registeredTermsAndConditions) {
                GDPRManager.acceptRegisteredUserConsents(mConsentAdapter.getRegisteredLegalConsentsOptins(), getAllGuestLegalConsentsOptins(), termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            }
            if(!mConsentAdapter.getGuestLegalConsentOptins().isEmpty()){
                GDPRManager.acceptConsents(mConsentAdapter.getGuestLegalConsentOptins(),termsConditionsConfigData.getVersion(),termsConditionsConfigData.getLastUpdatedDate());
                updateDSPConsents();
            }
        }
    }

    //Combine the guest legal opt-ins with the acquired non required consents.
    private ArrayList<KeyValuePair> getAllGuestLegalConsentsOptins() {
        ArrayList<KeyValuePair> keyValuePairs = new ArrayList<>();
        keyValuePairs.addAll(mConsentAdapter.getGuestLegalConsentOptins());
        for(Consents consents: acquiredConsents) {
            if(!consents.isRegistrationRequired() && !consents.getIsRequired()) {
                if(consents.isSelected()) {
                    keyValuePairs.add(new KeyValuePair<>(consents.getProfileField(), "true"));
                } else{
                    keyValuePairs.add(new KeyValuePair<>(consents.getProfileField(), "false"));
                }
            }
        }
        return keyValuePairs;
    }

    /**
     * Sends the config version and its last-updated date under the keys "Version" and
     * "AcceptanceDate"; the date is the config's, not the time of acceptance.
     */
    public void acceptPolicy() {
        if(termsConditionsConfigData != null){
            KeyValuePair keyValuePairVersion = new KeyValuePair<>("Version", this.termsConditionsConfigData.getVersion());
            KeyValuePair keyValuePairAcceptDate = new KeyValuePair<>("AcceptanceDate", this.termsConditionsConfigData.getLastUpdatedDate());
            ArrayList<KeyValuePair> keyValuePairs = new ArrayList<>();
            keyValuePairs.add(keyValuePairVersion);
            keyValuePairs.add(keyValuePairAcceptDate);
            DSPManager.acceptPolicy(keyValuePairs);
        }
    }

    /**
     * Sends the id-based form of the guest opt-ins; updateConsents calls it only when the guest
     * opt-in list is non-empty.
     */
    public void updateDSPConsents() {
        if(termsConditionsConfigData != null) {
            Log.d("GDPR","legal_optins"+mConsentAdapter.getGuestLegalConsentIdOptins());
            DSPManager.updateConsents(mConsentAdapter.getGuestLegalConsentIdOptins());
        }
    }

    private void trackInteractionEvent(String eventName, String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + eventName);
        // The label becomes the event label; the log text is fixed and does not depend on the
        // event.
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(eventName, label));
    }

    private void trackInteractionForFirebase(String label){
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion", "Suscripciones", label));
    }

    /**
     * Skips consents whose analytics tag is null or empty. Each remaining consent posts to both
     * buses with a suffixed label; for example, tag "News", when selected, yields "News_Activar".
     */
    public void trackConsentsInteraction(List<Consents> consentsList) {
        for(Consents consents : consentsList) {
            if(!TextUtils.isEmpty(consents.getmAnalyticsTag())){
                if(consents.isSelected()){
                    trackInteractionForFirebase(consents.getmAnalyticsTag()+"_Activar");
                    trackInteractionEvent("Suscripciones", consents.getmAnalyticsTag() + "_Activar");
                } else{
                    trackInteractionForFirebase(consents.getmAnalyticsTag()+"_Desactivar");
                    trackInteractionEvent("Suscripciones", consents.getmAnalyticsTag() + "_Desactivar");
                }
            }
        }
    }

    /**
     * Posts only once the tracking manager reports it is initialized; the screen name depends on
     * the flow.
     */
    public void trackScreenViewForAppCenter() {
        if(AppCenterTrackingManager.isIsInitialized()){
            if(registeredTermsAndConditions) {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("CondicionesLegales"));
            } else {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Onboarding_Terms-And-Conditions"));
            }
        }
    }

    /**
     * Same gating as the AppCenter event, but each screen name is also paired with a section name.
     */
    public void trackScreenViewForFirebase() {
        if(FirebaseTrackingManager.isIsInitialized()) {
            if(registeredTermsAndConditions) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("CondicionesLegales", "RegistroLogin"));
            } else {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Onboarding_Terms-And-Conditions", "Onboarding"));
            }
        }
    }
}
