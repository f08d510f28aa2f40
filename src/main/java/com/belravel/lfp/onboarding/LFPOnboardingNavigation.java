/*
 * Builds the fragment for an onboarding or account step and places it in one container view.
 * createFragment maps each LFPOnboardingState to a new fragment. The terms and consent screens
 * receive the shared terms config, with a second argument of true for their REGISTERED_ variants.
 * The account landing screen receives isOnboarding, and the remaining screens take no arguments.
 * Callers then hand the result, with a tag, to animateFragment, which swaps it into
 * fragmentFrameId through the FragmentManager given at construction.
 */
package com.belravel.lfp.onboarding;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.lfp.accounts.fragments.CountrySelectionFragment;
import com.belravel.lfp.accounts.fragments.LFPAccountInfoFragment;
import com.belravel.lfp.accounts.fragments.LFPEmailConfirmationFragment;
import com.belravel.lfp.accounts.fragments.LFPLoginFragment;
import com.belravel.lfp.accounts.fragments.LFPRecoverPasswordFragment;
import com.belravel.lfp.accounts.fragments.LFPRegistrationFragment;
import com.belravel.lfp.accounts.fragments.LFPSsoAccountLandingFragment;
import com.belravel.lfp.onboarding.consents.ConsentLandingFragment;
import com.belravel.lfp.onboarding.consents.FluzoConsentsFragment;
import com.belravel.lfp.onboarding.consents.OptionalConsentsLandingFragment;
import com.belravel.lfp.onboarding.consents.ProfilingConsentsFragment;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerFragment;
import com.belravel.lfp.onboarding.personalizations.OnboardingNotificationsFragment;
import com.belravel.lfp.onboarding.termsandconditions.LFPClubTermsAndConditionsFragment;

public class LFPOnboardingNavigation {

    /**
     * Every transaction is started on this manager; the other fields are also set only in the
     * constructor and are not reassigned in this class.
     */
    private final FragmentManager fragmentManager;
    /**
     * Id of the container view whose current fragment each transaction replaces.
     */
    private int fragmentFrameId;
    /**
     * Read only for ACCOUNT_LANDING, where it is forwarded to the account landing fragment.
     */
    private boolean isOnboarding;
    /**
     * The same instance is passed to every terms and consent fragment created here.
     */
    private TermsConditionsConfigData termsConditionsConfigData;

    public LFPOnboardingNavigation(int fragmentFrameId, boolean isOnboarding, TermsConditionsConfigData termsConditionsConfigData, FragmentManager fragmentManager) {
        this.isOnboarding = isOnboarding;
        this.termsConditionsConfigData = termsConditionsConfigData;
        this.fragmentFrameId = fragmentFrameId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * All 17 current LFPOnboardingState constants have a case, so null comes back only for a
     * constant added to the enum without one. A null state makes the enum switch throw
     * NullPointerException.
     */
    @Nullable
    public Fragment createFragment( LFPOnboardingState onboardingState) {

        // Stays null when no case matches, which is why the method is @Nullable.
        Fragment fragment = null;

        switch (onboardingState) {
            case TERMS_CONDITIONS_LANDING:
                fragment = LFPClubTermsAndConditionsFragment.newInstance(termsConditionsConfigData);
                break;

            case CONSENTS_LANDING:
                fragment = ConsentLandingFragment.newInstance(termsConditionsConfigData);
                break;

            case ALL_CONSENTS_LANDING:
                fragment = OptionalConsentsLandingFragment.newInstance(termsConditionsConfigData);
                break;

            case PROFILING_CONSENTS_LANDING:
                fragment = ProfilingConsentsFragment.newInstance(termsConditionsConfigData);
                break;

            case FLUZO_CONSENTS_LANDING:
                fragment = FluzoConsentsFragment.newInstance(termsConditionsConfigData);
                break;

            case FAV_PLAYER_LANDING:
                fragment = OnboardingFavoritePlayerFragment.newInstance();
                break;

            case PUSH_NOTIFICATION_LANDING:
                fragment = OnboardingNotificationsFragment.newInstance();
                break;

            case ACCOUNT_LANDING:
                fragment = LFPSsoAccountLandingFragment.createFragment(isOnboarding);
                break;

            case LFP_ACCOUNT_INFO:
                fragment = LFPAccountInfoFragment.newInstance();
                break;

            case ACCOUNT_REGISTRATION:
                fragment = LFPRegistrationFragment.newInstance();
                break;

            case ACCOUNT_LOGIN:
                fragment = LFPLoginFragment.newInstance();
                break;

            case ACCOUNT_PASSWORD_RECOVER:
                fragment = LFPRecoverPasswordFragment.newInstance();
                break;

            case ACCOUNT_EMAIL_CONFIRMATION:
                fragment = LFPEmailConfirmationFragment.newInstance();
                break;

            // The REGISTERED_ states reuse the device-flow fragment classes with a true flag. For
            // ConsentLandingFragment, that flag selects the registered-user flow: profile opt-ins,
            // registered storage, different tracking names and a different next step.
            case REGISTERED_TERMS_CONDITIONS_LANDING:
                fragment = LFPClubTermsAndConditionsFragment.newInstance(termsConditionsConfigData, true);
                break;

            case REGISTERED_CONSENTS_LANDING:
                fragment = ConsentLandingFragment.newInstance(termsConditionsConfigData, true);
                break;

            case REGISTERED_ALL_CONSENTS_LANDING:
                fragment = OptionalConsentsLandingFragment.newInstance(termsConditionsConfigData, true);
                break;

            case SELECT_COUNTRY:
                fragment = CountrySelectionFragment.newInstance();
                break;
        }

        return fragment;

    }

    /**
     * A null fragment is ignored, so a null result from createFragment can be passed in directly.
     * replace removes whatever fragment the container currently holds. The same tag names both the
     * fragment and its back-stack entry, so lookups by tag and popBackStack(tag) refer to the same
     * screen. Without addToBackStack, pressing back does not return to the replaced screen.
     */
    public void animateFragment(boolean addToBackStack, Fragment fragment, String tag) {

        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(fragmentFrameId, fragment, tag);

            if(addToBackStack) {
                transaction.addToBackStack(tag);
            }

            // The commit is scheduled rather than run at once. Unlike commit(), it does not throw
            // if the activity has already saved its state, but then the change can be lost when
            // the activity is restored.
            transaction.commitAllowingStateLoss();
        }

    }


}
