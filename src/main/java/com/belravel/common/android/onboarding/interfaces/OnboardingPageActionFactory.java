package com.belravel.common.android.onboarding.interfaces;

import android.app.Activity;

import com.belravel.common.android.onboarding.OnboardingPage;

/** Makes what an onboarding page's button does (ask for push, location ...). */
public interface OnboardingPageActionFactory {
    Runnable createPageAction(Activity activity, OnboardingPage page);
}
