package com.belravel.common.android.onboarding.modern;

import android.content.Context;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;

/** Keeps the onboarding config current while the app runs. */
public class ModernOnboardingManager {

    private ModernOnboardingManager() {
    }

    /** Reads the onboarding pages again (when the onboarding was set up). */
    public static void reloadConfig(Context context) {
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();
        if (config != null) {
            config.reload();
        }
    }
}
