package com.belravel.lfp.onboarding.listener;

/**
 * Posted on the default RxBus by GDPRManager once the legal config and the consent answers are
 * known (or could not be loaded), so onboarding can pick its first step.
 */
public class TermsandConsentsAvailableEvent {
}
