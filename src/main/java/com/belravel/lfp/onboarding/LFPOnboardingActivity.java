package com.belravel.lfp.onboarding;

/**
 * The guest onboarding host. So far it holds only the flag that GDPRManager sets when the legal
 * config or the consent profiles could not be loaded; the onboarding screen itself (host of the
 * consent, push and favourite steps) belongs to the onboarding area and is added here by it.
 */
public class LFPOnboardingActivity {

    /** Set when loading the legal terms or the consent profiles failed. */
    public static boolean onNetworkFailure;
}
