/*
 * Presents an email-and-password sign-up screen inside an onboarding flow and submits what the
 * user typed as an account registration. onCreateView inflates the layout and adds text watchers.
 * As the user types, they show an email check mark and switch the password border and help text,
 * and the register button is wired to registerUser. registerUser fills a RegistrationData and
 * hands it to requestRegisterUser. The host activity supplies the onboarding flow, whose state is
 * set to ACCOUNT_REGISTRATION on attach and on resume, and the spinner shown while the request
 * runs. Screen views and interactions are posted as events on two named RxBus instances, one for
 * App Center and one for Firebase tracking.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSORegister;
import com.belravel.nba.mobile.util.config.Config;

import java.util.Locale;

public class LFPRegistrationFragment extends YinzSupportFragment {

    public static final String TAG = LFPRegistrationFragment.class.getSimpleName();

    /**
     * These view references are looked up in onCreateView and are null before it runs, so the
     * listeners and validatePassword depend on the view having been created.
     */
    EditText email_edit;
    EditText password_edit;
    LinearLayout register_button;
    TextView show_password;
    ImageView email_check;
    TextView password_help;
    TextView login_link;
    TextView policy_link;

    /**
     * Set from the host activity in onAttach and cleared in onDetach; the account request
     * callbacks check it for null because they can arrive after detach.
     */
    private LFPOnboardingFlow mOnboardingFlow;
    private OnboardingSpinnerActions spinnerActions;
    private Context mContext;

    /**
     * Filled by registerUser just before requestRegisterUser reads it, so it always holds the data
     * of the latest submit.
     */
    private RegistrationData registerData;
    /**
     * Each pattern is used with String.matches, so it must cover the whole input. The lookahead
     * finds one character of its class anywhere, and .{8,15} forces the whole password to be 8 to
     * 15 characters long. A 16-character password therefore fails all four patterns.
     */
    private static final String numberRegex = "((?=.*\\d).{8,15})";
    private static final String upperCaseRegex = "((?=.*[A-Z]).{8,15})";
    private static final String lowerCaseRegex = "((?=.*[a-z]).{8,15})";
    /**
     * The accepted symbols are ! @ # $ & * ^ % and a period; any other punctuation does not count.
     */
    private static final String symbolRegex = "((?=.*[!@#$&*\\^%\\*\\.]).{8,15})";

    /**
     * Recomputed from zero on every validatePassword call; it counts how many of the upper-case,
     * lower-case and digit patterns matched.
     */
    private int passwordCriteriaMet = 0;
    /**
     * True while the password is shown as plain text; only the show_password click listener
     * changes it.
     */
    private boolean showPassword = false;

    public static Fragment newInstance() {
        return new LFPRegistrationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity implements
        // LFPOnboardingFlow and OnboardingSpinnerActions.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        spinnerActions = (OnboardingSpinnerActions) getActivity();
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_REGISTRATION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.lfp_native_registration, container, false);

        email_check = (ImageView) layout.findViewById(R.id.email_check);
        email_edit = (EditText) layout.findViewById(R.id.input_email);
        password_edit = (EditText) layout.findViewById(R.id.input_passwd);
        register_button = (LinearLayout) layout.findViewById(R.id.click_to_register);
        show_password = (TextView) layout.findViewById(R.id.show_password_button);
        password_help = (TextView) layout.findViewById(R.id.password_help_text);
        login_link = (TextView) layout.findViewById(R.id.login_link);
        policy_link = (TextView) layout.findViewById(R.id.policy_link);

        // The flag-taking fromHtml overload exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            policy_link.setText(Html.fromHtml(getString(R.string.accept_policy_text), Html.FROM_HTML_MODE_COMPACT));
        } else {
            policy_link.setText(Html.fromHtml(getString(R.string.accept_policy_text)));
        }
        // LinkMovementMethod makes the links inside the policy HTML respond to taps.
        policy_link.setMovementMethod(LinkMovementMethod.getInstance());

        login_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLoginScreen();
            }
        });

        email_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit, so the check mark is visible only while the whole
                // text matches the email pattern.
                if (validateEmail(editable.toString())) {
                    email_check.setVisibility(View.VISIBLE);
                } else {
                    email_check.setVisibility(View.GONE);
                }
            }
        });

        //check that the password edit text is focusable
        if (!password_edit.isFocusable()) {
            password_edit.setBackground(getActivity().getResources().getDrawable(R.drawable.black_bordered_button));
            password_help.setVisibility(View.GONE);
        } else {
            password_help.setVisibility(View.VISIBLE);
        }

        show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PasswordTransformationMethod masks the characters and
                // HideReturnsTransformationMethod shows them as typed; the label always offers the
                // opposite of the current state.
                if (showPassword) {
                    password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    show_password.setText(R.string.show_password);
                    showPassword = false;
                } else {
                    show_password.setText(R.string.hide_password);
                    password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassword = true;
                }
            }
        });
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The null check skips restyling when there is no host activity, since the
                // drawables and the color are read through it.
                if (getActivity() != null) {
                    // A valid password gets a black border and hidden help; otherwise the border
                    // turns red and the help text is shown in red.
                    if (validatePassword()) {
                        password_edit.setBackground(getActivity().getResources().getDrawable(R.drawable.black_bordered_button));
                        password_help.setVisibility(View.GONE);
                    } else {
                        password_edit.setBackground(getActivity().getResources().getDrawable(R.drawable.red_bordered_button));
                        password_help.setTextColor(getActivity().getResources().getColor(R.color.red_base_color));
                        password_help.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        password_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden through this field's window token once it loses focus.
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission depends on the password rules alone; when they fail the click does
                // nothing further, because the watcher already shows the red border and help text.
                if (validatePassword()) {
                    registerUser();
                }
            }
        });
        // Screen views are posted each time onCreateView runs, not once per fragment.
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        return layout;
    }

    private void registerUser() {
        // The attempt is tracked on both buses before the request data is built.
        trackInteractionEvent("Registro_Mail", null);
        trackInteractionForFirebase("Registro_Mail", null);

        registerData = new RegistrationData(AuthenticationType.DSPACCOUNT);
        registerData.setEmail(email_edit.getText().toString());
        registerData.setPassword(password_edit.getText().toString());
        registerData.setAppId(Config.APP_ID);
        // Locale.toString uses underscores, for example en_US, which this turns into en-US; a
        // language-only locale such as es passes unchanged.
        registerData.setLocale( Locale.getDefault().toString().replace("_", "-") );
        registerData.setDeviceId(AnalyticsManager.advertisingId);
        registerData.setClientId(mContext.getResources().getString(R.string.APP_CENTER_CLIENT_ID));

        Log.d(TAG, "registerUser() called [" + registerData.toString() + "]");
        // registerData must be filled first, because requestRegisterUser passes the field, not a
        // parameter, to the account manager.
        requestRegisterUser(AuthenticationType.DSPACCOUNT);
    }

    private void requestRegisterUser(final AuthenticationType authenticationType) {
        DLog.v("SSO", "Calling requestRegisterUser()");

        // The spinner is shown before the request starts; the success and failure callbacks each
        // hide it.
        spinnerActions.postShowSpinner();

        // Posted before the request is sent, so the registration analytics event counts every
        // attempt whatever its outcome.
        RxBus.getInstance().post(new AnalyticsEventSSORegister(authenticationType));
        BelravelAccountManager.registerUser(authenticationType, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType accountType, Object response) {
                DLog.v("YCAuth", "Successfully enrolled in SSO.  calling back from register activity into SSO landing");

                trackInteractionEvent("Registro_Mail_Ok", null);
                trackInteractionForFirebase("Registro_Mail_Ok", null);

                if (mOnboardingFlow != null) {
                    // On success the flow moves to the terms-and-conditions landing. That step is
                    // skipped once detached, but the spinner is still hidden.
                    mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.REGISTERED_TERMS_CONDITIONS_LANDING);
                }
                spinnerActions.postHideSpinner();

            }

            @Override
            public void onFailure(AccountRequestType accountType, int errorCode, SSOErrorResponse errorResponse) {
                DLog.v("YCAuth|SSO", "Failed SSO.  Code: " + errorCode + " title: " + errorResponse.errorTitle + " msg: " + errorResponse.errorMessage);

                spinnerActions.postHideSpinner();
                // Shows the server's error title and message. Tapping OK sets the flow state back
                // to ACCOUNT_REGISTRATION if the fragment is still attached.
                Popup.actionPopup(getActivity(), errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnboardingFlow != null) {
                            mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_REGISTRATION);
                        }
                    }
                }, "OK");
            }
        }, registerData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-asserts the registration state on every resume, not only on first attach, so the flow
        // state matches this screen after a pause.
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_REGISTRATION);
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
        // Cleared here so that request callbacks arriving later skip flow transitions.
        mOnboardingFlow = null;
    }

    /**
     * Needs at least two of upper case, lower case and digit, plus a listed symbol, with a length
     * of 8 to 15. "Abcdefg!" matches upper and lower (count 2) and the symbol pattern, so it is
     * true. "abcdefg1" also counts 2 but has no symbol, so it is false. "ABCDEFG!" counts only 1,
     * so it is false.
     */
    public boolean validatePassword() {

        passwordCriteriaMet = 0;
        String passwordInput = password_edit.getText().toString();

        if (passwordInput.matches(upperCaseRegex)) {
            passwordCriteriaMet++;
        }

        if (passwordInput.matches(lowerCaseRegex)) {
            passwordCriteriaMet++;
        }

        if (passwordInput.matches(numberRegex)) {
            passwordCriteriaMet++;
        }

        return passwordCriteriaMet > 1 && passwordInput.matches(symbolRegex);
    }

    public boolean validateEmail(String email) {
        String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}";
        if (email.matches(emailRegex)) {
            return true;
        } else {
            return false;
        }
    }

    private void openLoginScreen() {
        // Sends action Login with label Registro to both trackers, then asks the flow for the
        // login state.
        trackInteractionEvent("Login", "Registro");
        trackInteractionForFirebase("Login", "Registro");
        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_LOGIN);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public String getAnalyticsMajorString() {
        // Returns the same fixed key for this screen on every call.
        return "NATIVE_REGISTRATION";
    }

    public void trackScreenViewForAppCenter(){
        // The App Center screen view is posted only once its tracking manager reports it is
        // initialized; the interaction helpers below post without this check.
        if(AppCenterTrackingManager.isIsInitialized()){
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Registro"));
        }
    }

    public void trackScreenViewForFirebase(){
        if(FirebaseTrackingManager.isIsInitialized()){
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Registro", "RegistroLogin"));
        }
    }

    private void trackInteractionEvent(String action, String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        // The label may be null, as it is for the registration events.
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action, label));
    }

    private void trackInteractionForFirebase(String action, String label) {
        // Every Firebase interaction from this screen uses the category Interaccion; only the
        // action and label vary.
        String category = "Interaccion";
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent(category, action, label));
    }
}
