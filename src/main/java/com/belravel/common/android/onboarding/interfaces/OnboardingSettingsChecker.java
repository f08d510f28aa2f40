package com.belravel.common.android.onboarding.interfaces;

import com.belravel.common.android.onboarding.OnboardingPage;

/** Tells whether the setting an onboarding page asks for is already given (the page is skipped). */
public interface OnboardingSettingsChecker {
    boolean isSettingGranted(OnboardingPage.PageActionType type);
}
