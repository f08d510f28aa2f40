package com.belravel.common.android.onboarding.interfaces;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;

/** Implemented by an Application that holds the onboarding config. */
public interface ProvideOnboardingConfig {
    LegacyOnboardingConfig provideInstance();
}
