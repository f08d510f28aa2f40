/*
 * Runs the email-verification step of onboarding. On creation it shows the spinner and fetches the
 * account profile to learn the email and whether it is verified, then fills in the confirmation
 * text. The user can resend the verification email, go back to the account landing step, or
 * continue. Continue moves to country selection only if the account manager already reports the
 * user as verified; otherwise the popup's OK sets advanceWhenVerified and fetches the profile
 * again, and that fetch advances if the fresh profile is verified. Screen views and interactions
 * go to the App Center and Firebase tracking buses.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

public class LFPEmailConfirmationFragment extends YinzSupportFragment {

    public static final String TAG = LFPEmailConfirmationFragment.class.getSimpleName();

    LinearLayout continue_button;
    LinearLayout email_button;
    TextView confirmEmalText;
    TextView goRegister;
    private Context mContext;
    private LFPOnboardingFlow mOnboardingFlow;
    private OnboardingSpinnerActions spinnerActions;

    /**
     * Holds the last value read by fetchProfile; it is written in the profile callback and read
     * inside the runnable that callback posts to the UI thread.
     */
    private boolean isVerified = false;
    /**
     * Set only by the OK action of the continue popup, and cleared after every successful fetch,
     * so a later fetch does not advance on its own.
     */
    private boolean advanceWhenVerified = false;
    private String email ="";
    public static Fragment newInstance() {
        return new LFPEmailConfirmationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        spinnerActions = (OnboardingSpinnerActions) getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lfp_confirm_email, container, false);
        continue_button = view.findViewById(R.id.click_to_continue);
        email_button = (LinearLayout) view.findViewById(R.id.continue_to_email_button);
        confirmEmalText = view.findViewById(R.id.confirm_email_text);
        goRegister = view.findViewById(R.id.go_register);

        // The spinner shown here is hidden by fetchProfile: with hideSpinner inside the UI
        // runnable on success, or with postHideSpinner on failure.
        spinnerActions.showSpinner();
        fetchProfile();

        // Shows the spinner, asks the account manager to resend the verification email, and
        // reports the result in a popup whose OK action is empty.
        email_button.setOnClickListener(v -> {
            spinnerActions.postShowSpinner();
            BelravelAccountManager.emailVerifyResend("DSPACCOUNT", new BelravelAccountManager.AccountRequestListener() {
                @Override
                public void onSuccess(AccountRequestType requestType, Object response) {
                    spinnerActions.postHideSpinner();
                    // The reply may come after the user has left this screen, and the texts below
                    // need an attached fragment.
                    if (!isAdded()) return;
                    Popup.actionPopup(getActivity(), getString(R.string.email_verify_title), getString(R.string.email_verify_message), new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, "OK");
                }

                @Override
                public void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse ssoResponse) {
                    spinnerActions.postHideSpinner();
                    // Shows the title and message from the error response; the response is read
                    // without a null check.
                    Popup.actionPopup(getActivity(), ssoResponse.errorTitle, ssoResponse.errorMessage, new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, "OK");
                }
            });
        });
        continue_button.setOnClickListener(v -> {

            /* Track information */
            trackInteractionEvent("ConfirmarEmail_Reenviar", "Registro");
            /* Firebase Event */
            trackInteractionForFirebase("ConfirmarEmail_Reenviar", "Registro");
            // Reads the verified flag held by the account manager, which fetchProfile keeps
            // current through setIsVerified. For example, after a fetch that returned true, a tap
            // advances at once.
            if(BelravelAccountManager.isUserVerified()){
                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.SELECT_COUNTRY);
            }else {
                Popup.actionPopup(getActivity(), getString(R.string.confirm_email),
                        getString(R.string.confirm_email_popup), new Runnable() {
                            @Override
                            public void run() {
                                // The flag is set before the fetch so that, if the fresh profile
                                // is verified, the success callback advances to SELECT_COUNTRY; an
                                // unverified reply only refreshes the text.
                                advanceWhenVerified = true;
                                fetchProfile();
                            }
                        }, "OK");
            }

        });
        goRegister.setOnClickListener(v -> {
            // Moves the flow back to the account landing step.
            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_LANDING);
        });

        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        return view;
    }

    private void trackInteractionEvent(final String action, final String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action, label));
    }

    /**
     * Fetches the profile segment, copies its verified flag and email into fields, and stores the
     * flag and global user id on the account manager, then updates the UI on the main thread. The
     * UI step is skipped when there is no activity, so a reply that arrives after detach updates
     * only the stored values.
     */
    private void fetchProfile() {
        BelravelAccountManager.getProfileSegment("DSPACCOUNT", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object response) {
                ProfileData profileData = (ProfileData) response;
                isVerified = profileData.getUserVerified();
                email = profileData.getEmail();
                Log.d("YCAuth|SSO|Profile", "user verified = ["+isVerified+"]");
                BelravelAccountManager.setIsVerified(mContext,isVerified);
                BelravelAccountManager.setDspRegisteredUserId(mContext,profileData.getKeyUserGlobalId());

                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            confirmEmalText.setText(String.format(getResources().getString(R.string.confirm_email_description),email));
                            spinnerActions.hideSpinner();
                            // mOnboardingFlow is checked because onDetach nulls it, which can
                            // happen before this posted runnable runs.
                            if (advanceWhenVerified && isVerified && mOnboardingFlow != null) {
                                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.SELECT_COUNTRY);
                            }
                            // Cleared even when the user is not verified, so each OK in the
                            // continue popup triggers at most one advance attempt.
                            advanceWhenVerified = false;
                        }
                    });
                }

            }

            @Override
            public void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse ssoResponse) {
                spinnerActions.postHideSpinner();
                Popup.actionPopup(getActivity(), ssoResponse.errorTitle, ssoResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, "OK");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this step to the flow each time the screen resumes.
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_EMAIL_CONFIRMATION);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled so the detached fragment drops its reference to the activity; the fetch callback
        // checks for null before advancing.
        this.mOnboardingFlow = null;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "EMAIL_CONFIRMATION";
    }

    /**
     * Posted only when the tracking manager is initialized, whereas the interaction events in this
     * fragment are posted without that check.
     */
    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Registro_ConfirmarEmail"));
        }
    }

    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Registro_ConfirmarEmail", "RegistroLogin"));
        }
    }

    /* Firebase specific code */
    private void trackInteractionForFirebase(final String action, final String label) {
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion", action, label));
    }
}
