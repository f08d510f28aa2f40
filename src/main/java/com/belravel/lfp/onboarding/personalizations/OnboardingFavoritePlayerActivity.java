/*
 * Hosts the favorite-player fragment in fragment_container and closes itself when that fragment
 * asks the onboarding flow to move on or to complete; GDPR and state notices are ignored.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;

/**
 * Activity that lets user select their favorite players
 */
public class OnboardingFavoritePlayerActivity extends YinzActivity implements LFPOnboardingFlow {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_fav_player_activity);
        populateViews();
    }

    protected void populateViews() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the fragment under this tag, so reusing
        // it keeps a single instance and its state.
        OnboardingFavoritePlayerFragment fragment = (OnboardingFavoritePlayerFragment)fragmentManager.findFragmentByTag(OnboardingFavoritePlayerFragment.TAG);

        if(fragment == null) {
            // Passing true makes the fragment label its button with the save text.
            fragment = OnboardingFavoritePlayerFragment.createFragment(true);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, OnboardingFavoritePlayerFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onNextOnboardingState(LFPOnboardingState nextState) {
        // Any next state, ACCOUNT_LANDING included, just closes this screen.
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
