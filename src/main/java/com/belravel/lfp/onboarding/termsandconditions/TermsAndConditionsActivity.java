/*
 * Shows the terms-and-conditions screen: it reads the shared config from
 * TermsConditionsConfigSingleton, builds an LFPClubTermsAndConditionsFragment from it and places
 * that fragment in the layout's container. As the fragment's LFPOnboardingFlow host, it closes
 * itself on an onward step or on completion, while GDPR completion and state changes do nothing
 * here.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;

/**
 * TermsAndConditionsActivity
 * Activity which contains the fragment which will display the Legal Component configs which are obtained through the config.
 */

public class TermsAndConditionsActivity extends YinzActivity implements LFPOnboardingFlow {
    public static final String TAG = TermsAndConditionsActivity.class.getSimpleName();
    private String launchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getString is called on them directly; the
        // "CallingActivity" value is kept in launchKeyword.
        launchKeyword = extras.getString("CallingActivity");
        populateViews(TermsConditionsConfigSingleton.INSTANCE.getConfig());
    }

    /**
     * The content view is set before the transaction so that R.id.fragment_container exists when
     * the fragment is placed into it.
     */
    protected void populateViews(TermsConditionsConfigData config) {
        setContentView(R.layout.terms_conditions_activity);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        LFPClubTermsAndConditionsFragment termsAndConditionsFragment = LFPClubTermsAndConditionsFragment.newInstance(config);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // replace clears whatever fragment already sits in the container before adding this one.
        fragmentTransaction.replace(R.id.fragment_container, termsAndConditionsFragment);
        fragmentTransaction.commit();
    }

    // The fragment casts its host to LFPOnboardingFlow; here every step onwards closes the screen.
    @Override
    public void onNextOnboardingState(LFPOnboardingState state) {
        finish();
    }

    @Override
    public void completeGDPR() {
    }

    @Override
    public void completeOnboarding() {
        finish();
    }

    @Override
    public void setState(LFPOnboardingState state) {
    }
}
