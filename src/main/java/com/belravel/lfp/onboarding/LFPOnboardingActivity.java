package com.belravel.lfp.onboarding;

import android.content.Context;
import android.content.Intent;

/**
 * The guest onboarding host. Its steps come through LFPOnboardingNavigation, which builds the
 * account steps as well; until those compile this holds only the flag GDPRManager sets and the
 * intent the home screen starts.
 */
public class LFPOnboardingActivity {

    /** Set when loading the legal terms or the consent profiles failed. */
    public static boolean onNetworkFailure;

    public static Intent createIntent(Context context) {
        return new Intent(context, LFPOnboardingActivity.class);
    }
}
