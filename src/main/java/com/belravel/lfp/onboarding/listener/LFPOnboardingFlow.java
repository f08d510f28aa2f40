package com.belravel.lfp.onboarding.listener;

import com.belravel.lfp.onboarding.LFPOnboardingState;

/**
 * What an onboarding or account step asks of the activity that hosts it: every step casts its
 * host to this in onAttach.
 */
public interface LFPOnboardingFlow {

    /** Moves the flow on to the given step. */
    void onNextOnboardingState(LFPOnboardingState state);

    /** The legal terms and consents have been answered. */
    void completeGDPR();

    /** The whole flow is over; the host closes. */
    void completeOnboarding();

    /** The step now on screen reports itself. */
    void setState(LFPOnboardingState state);
}
