/*
 * Runs the password-reset request screen of the onboarding flow. While the user types, a check
 * icon shows whether the email matches a full address pattern. A send tap tracks the click and, if
 * the text contains "@", builds a ForgotPasswordData and calls
 * BelravelAccountManager.dspPasswordReset with the spinner shown. On success a popup moves the
 * flow back to the login screen. On failure a popup keeps the flow on this screen.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.analytics.AnalyticsManager;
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
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.util.config.Config;

public class LFPRecoverPasswordFragment extends YinzSupportFragment {

    public static final String TAG = LFPRecoverPasswordFragment.class.getSimpleName();

    private Context mContext;

    private LFPOnboardingFlow mOnboardingFlow;
    private OnboardingSpinnerActions spinnerActions;

    EditText email_edit;
    ImageView email_check;
    LinearLayout send_email;

    private ForgotPasswordData forgotPasswordData;

    public static Fragment newInstance() {
        return new LFPRecoverPasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Like the login screen, this needs the host activity to implement both interfaces, or the
        // casts throw ClassCastException.
        mOnboardingFlow = ((LFPOnboardingFlow) getActivity());
        spinnerActions = ((OnboardingSpinnerActions) getActivity());
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_PASSWORD_RECOVER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lfp_recover_password, container, false);

        email_edit = (EditText) view.findViewById(R.id.input_email);
        email_check = (ImageView) view.findViewById(R.id.email_check);
        send_email = (LinearLayout) view.findViewById(R.id.send_email);

        email_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The icon is only visual and does not stop the send
                // button.
                if(validateEmail(s.toString())){
                    email_check.setVisibility(View.VISIBLE);
                }else{
                    email_check.setVisibility(View.GONE);
                }
            }
        });

        send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    trackInteractionEvent("RecuperarPassword", null);
                    trackInteractionForFirebase("RecuperarPassword", null);
                    sendRequest();
            }
        });

        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        return view;
    }

    private void sendRequest() {
        // Sending needs only an "@", which is looser than validateEmail. For example, "a@b" hides
        // the check icon but is still sent. A tap without "@" does nothing, although its click was
        // already tracked.
        if(!email_edit.getText().toString().contains("@")) return;

        // Built anew for each tap, so each request carries the current text. It must be set before
        // requestResetPassword reads it.
        forgotPasswordData = new ForgotPasswordData();
        forgotPasswordData.setEmail(email_edit.getText().toString());
        forgotPasswordData.setDeviceId(AnalyticsManager.advertisingId);
        forgotPasswordData.setAppId(Config.APP_ID);

        requestResetPassword();
    }

    private void requestResetPassword() {
        DLog.v("SSO", "Calling requestRegisterUser()");
        // The spinner is hidden in both callbacks.
        spinnerActions.postShowSpinner();

        BelravelAccountManager.dspPasswordReset(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType accountRequestType, Object data) {
                DLog.v("YCAuth", "Successfully sent request to reset password.");
                spinnerActions.postHideSpinner();
                // The reply may come after the user has left this screen, and the texts below
                // need an attached fragment.
                if (!isAdded()) return;

                Popup.actionPopup(getActivity(), getString(R.string.password_reset_title), getString(R.string.password_reset_message), new Runnable() {
                    @Override
                    public void run() {
                        if (mOnboardingFlow != null) {
                            // On success the flow moves to the login screen. The failure popup
                            // below only resets the state, so the user stays here to try again.
                            mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_LOGIN);
                        }
                    }
                }, "OK");
            }

            @Override
            public void onFailure(AccountRequestType accountRequestType, int code, SSOErrorResponse errorResponse) {
                DLog.v("YCAuth|SSO", "Failed SSO.  Code: " + code + " title: " + errorResponse.errorTitle + " msg: " + errorResponse.errorMessage);
                spinnerActions.postHideSpinner();

                Popup.actionPopup(getActivity(), errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnboardingFlow != null) {
                            mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_PASSWORD_RECOVER);
                        }
                    }
                }, "OK");
            }
        }, forgotPasswordData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the state again each time the screen returns to the foreground.
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_PASSWORD_RECOVER);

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
        // Cleared so that popup actions that run after detach skip the flow.
        mOnboardingFlow = null;
    }

    public boolean validateEmail(String email) {
        String EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}";

        if (email.matches(EMAIL_PATTERN)){
            return true;
        }

        return false;
    }

    private void trackInteractionEvent(String action,String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " +action);

        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action,label));
    }

    private void trackInteractionForFirebase(String action, String label) {
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion",action,label));
    }

    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            // As on the login screen, the screen view is posted only once the tracker is
            // initialised.
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Login_RecuperarPassword"));
        }
    }

    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Login_RecuperarPassword", "RegistroLogin"));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        // Returned to the base fragment as this screen's analytics identifier.
        return "PASSWORD_RECOVERY";
    }
}
