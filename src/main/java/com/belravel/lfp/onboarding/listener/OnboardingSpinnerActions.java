package com.belravel.lfp.onboarding.listener;

/**
 * The host's loading spinner, as the account steps drive it; the post* forms may be called from
 * any thread.
 */
public interface OnboardingSpinnerActions {

    void showSpinner();

    void hideSpinner();

    void postShowSpinner();

    void postHideSpinner();
}
