/*
 * Shows a list of switches for the optional consents from the shared terms-and-conditions config,
 * and saves the user's choices when the continue button is pressed. populateViews loads the
 * config, wires the views and builds the adapter. setConsentsAdapter picks which consents to show
 * and which stored opt-ins to start from, based on whether the user is authenticated with a linked
 * DSP account. The on/off state is kept on the Consents objects through the adapter, and proceed
 * reads it back as key/value opt-ins for GDPRManager and DSPManager. Screen views and per-consent
 * choices are posted as analytics events on named RxBus buses.
 */
package com.belravel.lfp.onboarding.subscriptioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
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
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing the optional consents of the subscription center.
 */
public class LFPSubscriptionCenterActivity extends YinzMenuActivity {

    /**
     * Intent extra key whose string value, when present, replaces the default screen title.
     */
    public static final String EXTRA_SCREEN_TITLE = "SubscriptionCenter Activity screen title";

    private static final String TAG = LFPSubscriptionCenterActivity.class.getSimpleName();

    private List<Consents> optionalConsents;
    private List<Consents> guestOptionalConsents;

    private RecyclerView mConsentsRecyclerView;
    private TextView mSubscriptionCenterTitle;
    private TextView mContinueButton;
    private LFPSubscriptionCenterAdapter mConsentAdapter;
    private TermsConditionsConfigData termsConditionsConfigData;
    private ArrayList<KeyValuePair> userOptins;
    private List<Consents> selectedConsents;

    /**
     * Empty means no custom title was passed, so populateTitlebar falls back to the
     * subscription_center_screen string.
     */
    private String title = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The extra is read before super.onCreate, so title is already set if the base class
        // builds the title bar during that call.
        final Intent i = getIntent();
        if (i.hasExtra(EXTRA_SCREEN_TITLE)) {
            title = i.getStringExtra(EXTRA_SCREEN_TITLE);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All layout views are initialized here.
     */
    @Override
    protected void populateViews() {
        setContentView(R.layout.lfp_subscription_center_activity);

        // Must be loaded before setConsentsAdapter, because the consent getters it calls read this
        // field; a null config gives an empty list and makes proceed do nothing.
        termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();

        mSubscriptionCenterTitle = (TextView) findViewById(R.id.subscription_center_title);
        mConsentsRecyclerView = (RecyclerView) findViewById(R.id.subscription_center_consents_list);
        mContinueButton = (TextView) findViewById(R.id.subscription_center_accept_button);

        // show consents for guest and logged in user
        setConsentsAdapter();

        // Screen-view events are posted once per populateViews call, and only to trackers that
        // report they are initialized.
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
        // On accept button click
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // proceed reads the switch states before finish closes the screen, so the shown
                // choices are saved even if the user toggled nothing.
                proceed();
                finish();
            }
        });

    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // A non-empty custom title is trimmed before use, so an extra of " Ofertas " shows as
        // "Ofertas".
        if (title.length()>0) {
            setTitle(title.trim());
        } else {
            setTitle(getString(R.string.subscription_center_screen));
        }
    }

    /**
     * Returns the optional consents from the terms and conditions config.
     */
    public List<Consents> getOptionalConsents() {

        // A fresh list replaces the field on every call, so a list returned earlier is not changed
        // by later calls; an absent config gives an empty list.
        optionalConsents = new ArrayList<>();
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (consent.getIsRequired() == false) {
                    optionalConsents.add(consent);
                }
            }
        }

        return optionalConsents;
    }

    /**
     * getGuestOptionalConsents() return only optional and guest consents .
     */
    public List<Consents> getGuestOptionalConsents() {

        // Same filter as getOptionalConsents plus isRegistrationRequired false. For example, from
        // consents A (required), B (optional, guest) and C (optional, registration), only B is
        // kept here, while getOptionalConsents keeps B and C.
        guestOptionalConsents = new ArrayList<>();
        if (termsConditionsConfigData != null) {
            for (Consents consent : termsConditionsConfigData.getConsents()) {
                if (consent.getIsRequired() == false && consent.isRegistrationRequired() == false) {
                    guestOptionalConsents.add(consent);
                }
            }
        }

        return guestOptionalConsents;
    }

    /**
     * User Interaction - When user click on continue on Subscription Center screen we accept
     * consents for guest and registered user.
     */
    public void proceed() {
        // Each getLegalGuestConsentsOptIns call rebuilds and returns the adapter's same cached
        // list from the current switch states.
        Log.d("GDPR", "legal_optins" + mConsentAdapter.getLegalGuestConsentsOptIns());

        if (termsConditionsConfigData != null) {
            // Analytics are sent for every shown consent, selected or not, before anything is
            // saved; none of this runs when the config is null.
            trackConsentsInteraction(mConsentAdapter.getConsentList());
            // The list is empty only when no shown consent is guest-level, so device consents are
            // saved whenever at least one is on screen.
            if (!mConsentAdapter.getLegalGuestConsentsOptIns().isEmpty()) {
                // Accept the guest's device consent choices.
                GDPRManager.acceptConsents(mConsentAdapter.getLegalGuestConsentsOptIns(), termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                // DSPManager gets the same choices, keyed by consent id rather than by profile
                // field.
                DSPManager.updateConsents(mConsentAdapter.getLegalGuestConsentIds());
            }
            // Registered-user consents are saved only for an authenticated user with a linked DSP
            // account, the same test setConsentsAdapter uses to show them; the guest opt-ins are
            // passed along with them.
            if(BelravelAccountManager.isUserAuthenticated()) {
                if (BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT)) {
                    GDPRManager.acceptRegisteredUserConsents(mConsentAdapter.getLegalRegisteredConsentsOptIns(), mConsentAdapter.getLegalGuestConsentsOptIns(), termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
                }
            }
        }
    }

    public void trackScreenViewForAppCenter() {
        // Nothing is posted until the tracking manager reports that it is initialized.
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus bus = RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS");
            bus.post(new AppCenterScreenViewEvent("CentroSuscripciones"));
        }
    }

    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus bus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");
            bus.post(new FirebaseScreenViewEvent("CentroSuscripciones",
                    "CentroSuscripciones"));
        }
    }


    /**
     * Setup the adapter with the consents and other supporting values.
     */
    public void setConsentsAdapter() {
        // A new list each call; the adapter keeps this reference and reads it when it binds rows.
        userOptins = new ArrayList<>();
        LinearLayoutManager consentsManager = new LinearLayoutManager(getBaseContext());
        mConsentsRecyclerView.setLayoutManager(consentsManager);
        mConsentsRecyclerView.setNestedScrollingEnabled(false);

        // Authenticated users with a linked DSP account see every optional consent, seeded from
        // profile opt-ins. Everyone else sees only guest-level optional consents, seeded from
        // opt-ins stored on the device.
        if (BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT)) {
            userOptins.addAll(GDPRManager.getProfileLegalConsentOptins());
            mConsentAdapter = new LFPSubscriptionCenterAdapter(getOptionalConsents(), getBaseContext(), userOptins);
        } else {
            userOptins.addAll(GDPRManager.getDeviceConsentOptins());
            mConsentAdapter = new LFPSubscriptionCenterAdapter(getGuestOptionalConsents(), getBaseContext(), userOptins);
        }

        mConsentsRecyclerView.setAdapter(mConsentAdapter);
    }

    private void trackInteractionEvent(String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize" + " for action : " + label);

        // Unlike the screen-view methods, interaction posts do not check whether the tracker is
        // initialized.
        RxBus bus = RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS");

        bus.post(new AppCenterInteractionEvent("Suscripciones", label));
    }

    private void trackInteractionForFirebase(String label) {

        RxBus bus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");

        bus.post(new FirebaseUserInteractionEvent("Interaccion", "Suscripciones", label));
    }

    /**
     * Each consent posts two events, one to Firebase and one to App Center. The label is its
     * analytics tag plus a state suffix, so a tag "Newsletter" gives "Newsletter_Activar" when
     * selected and "Newsletter_Desactivar" otherwise.
     */
    public void trackConsentsInteraction(List<Consents> consentsList) {
        for (Consents consent : consentsList) {

            if (consent.isSelected()) {
                trackInteractionForFirebase(consent.getmAnalyticsTag() + "_Activar");
                trackInteractionEvent(consent.getmAnalyticsTag() + "_Activar");
            } else {
                trackInteractionForFirebase(consent.getmAnalyticsTag() + "_Desactivar");
                trackInteractionEvent(consent.getmAnalyticsTag() + "_Desactivar");

            }
        }

    }
}
