package com.belravel.lfp.onboarding.listener;

/**
 * Posted on the default RxBus when the onboarding screen closes, so the home screen can go on with
 * what follows it (the terms re-acceptance dialog when the legal version changed, the permissions
 * tracking).
 */
public class OnboardingPermissionsEventBus {
}
