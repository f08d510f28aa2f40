/*
 * Lists the onboarding and account screens and records for each whether it supports the back
 * button. fromString turns a stored constant name back into its value.
 */
package com.belravel.lfp.onboarding;

import androidx.annotation.Nullable;

public enum LFPOnboardingState {

    ALL_CONSENTS_LANDING(false),
    PROFILING_CONSENTS_LANDING(false),
    FLUZO_CONSENTS_LANDING(false),
    TERMS_CONDITIONS_LANDING(false),
    CONSENTS_LANDING(false),
    FAV_PLAYER_LANDING(false),
    PUSH_NOTIFICATION_LANDING(false),
    ACCOUNT_LANDING(false),
    ACCOUNT_REGISTRATION(true),
    LFP_ACCOUNT_INFO(true),
    ACCOUNT_LOGIN(true),
    ACCOUNT_PASSWORD_RECOVER(true),
    ACCOUNT_EMAIL_CONFIRMATION(true),
    REGISTERED_CONSENTS_LANDING(false),
    REGISTERED_ALL_CONSENTS_LANDING(false),
    SELECT_COUNTRY(true),
    REGISTERED_TERMS_CONDITIONS_LANDING(true);

    /**
     * Fixed per constant by its constructor argument; true, for example, for the account, login
     * and country selection screens.
     */
    private final boolean mSupportsBackButton;

    LFPOnboardingState(boolean supportsBackButton) {
        this.mSupportsBackButton = supportsBackButton;
    }

    public boolean supportsBackButton() {
        return mSupportsBackButton;
    }

    /**
     * Uses an exact, case-sensitive match on name(). It returns null instead of throwing as
     * valueOf does, and that includes a null name.
     */
    @Nullable
    public static LFPOnboardingState fromString(String name) {
        for (LFPOnboardingState onboardingState : values()) {
            if (onboardingState.name().equals(name)) {
                return onboardingState;
            }
        }

        return null;
    }
}
