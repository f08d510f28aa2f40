/*
 * Runs the email-and-password sign-in screen of an onboarding flow. The host activity must
 * implement both LFPOnboardingFlow and OnboardingSpinnerActions. A login tap builds a
 * RegistrationData from the fields and authenticates through BelravelAccountManager. On success it
 * fetches the profile, passes its consents, verified flag and user id to the account managers, and
 * calls setLandingState. setLandingState compares the user's consent opt-ins with the terms config
 * and either finishes onboarding or moves to a consent screen. The spinner shown before
 * authenticating stays up until authentication fails or the profile fetch ends.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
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
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.List;

public class LFPLoginFragment extends YinzSupportFragment {
    public static final String TAG = LFPLoginFragment.class.getSimpleName();
    /**
     * True while the password is shown as plain text; the show_password click toggles it together
     * with the label and the transformation method.
     */
    private boolean showPassword = false;
	/**
	 * Recomputed on each setLandingState call. It ends true only when at least one required
	 * consent id matched an opt-in and every such match was "true".
	 */
	private boolean requiredConsentValue = false;
    private Context mContext;
    private LFPOnboardingFlow mOnboardingFlow;
    private OnboardingSpinnerActions spinnerActions;
    EditText email_edit;
    EditText password_edit;
    LinearLayout login_button;
    /**
     * Set by loginUser just before requestAuthenticateUser sends it, so the request always carries
     * the latest field values.
     */
    private RegistrationData loginData;

    TextView show_password;
    TextView recover_password;
    TextView register_link;
    TextView error_text;

    /**
     * Copied from the terms config in setLandingState; if the config is null they keep their
     * earlier values, which are null on a first call.
     */
    private List<String> mRequiredConsentIdList;
    private List<String> mOptionalConsentIdList;
    private List<Boolean> optionalConsentValue;
    private List<String> mConsentIdList;
	/**
	 * Rebuilt on each setLandingState call from the profile opt-ins, or from the device opt-ins
	 * when the profile has none.
	 */
	private ArrayList<KeyValuePair> legalConsentOptins;
	
    public static Fragment newInstance() {
        return new LFPLoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity lacks either interface, so the
        // fragment works only inside the onboarding activity.
        mOnboardingFlow = ((LFPOnboardingFlow) getActivity());
        spinnerActions = ((OnboardingSpinnerActions) getActivity());
        mContext = context;
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_LOGIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lfp_native_login, container, false);

        email_edit = (EditText) view.findViewById(R.id.input_email);
        password_edit = (EditText) view.findViewById(R.id.input_passwd);
        login_button = (LinearLayout) view.findViewById(R.id.click_to_login);
        show_password = (TextView) view.findViewById(R.id.show_password_button);
        recover_password = (TextView) view.findViewById(R.id.click_to_get_password);
        register_link = (TextView) view.findViewById(R.id.click_to_register);
        error_text = (TextView) view.findViewById(R.id.error_text);

        register_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackInteractionEvent("Registro", "Login");
                trackInteractionForFirebase("Registro", "Login");

                openRegisterScreen();
            }
        });

        recover_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverPassword();
            }
        });

        // Uses mContext from onAttach to reach the input method service when focus leaves the
        // password field.
        password_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard(v);
                }
            }
        });

        show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the transformation method keeps the typed text; only its display
                // changes between masked and plain.
                if(showPassword){
                    show_password.setText(R.string.show_password);
                    password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassword = false;
                }else{
                    show_password.setText(R.string.hide_password);
                    password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassword= true;
                }
            }
        });

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackInteractionEvent("Login_Mail", null);
                trackInteractionForFirebase("Login_Mail",null);
                loginUser();
            }
        });

        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        return view;
    }

    private void loginUser() {
        // The fields are sent as typed, with no trimming or check, so empty strings reach the
        // request. The same AuthenticationType must go both into the data and to
        // requestAuthenticateUser.
        loginData = new RegistrationData(AuthenticationType.DSPACCOUNT);
        loginData.setEmail(email_edit.getText().toString());
        loginData.setPassword(password_edit.getText().toString());
        loginData.setAppId(Config.APP_ID);
        loginData.setDeviceId(AnalyticsManager.advertisingId);
        loginData.setClientId(mContext.getResources().getString(R.string.APP_CENTER_CLIENT_ID));

        requestAuthenticateUser(AuthenticationType.DSPACCOUNT);
    }

    private void requestAuthenticateUser(AuthenticationType type) {
        DLog.v("SSO", "Calling requestRegisterUser()");
        // The spinner is hidden by onFailure below, or by fetchProfile after a success.
        spinnerActions.postShowSpinner();

        // Posted before the request, so it counts every attempt, whatever the outcome.
        RxBus.getInstance().post(new AnalyticsEventSSOLogin(AuthenticationType.DSPACCOUNT));

        BelravelAccountManager.authenticateUser(type, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType accountRequestType, Object data) {
                DLog.v("YCAuth", "Successfully enrolled in SSO.  calling back from register activity into SSO landing");
                trackInteractionEvent("Login_Mail_Ok", null);
                trackInteractionForFirebase("Login_Mail_Ok", null);
                // The spinner is left showing; fetchProfile hides it when the profile request
                // finishes.
                fetchProfile();
            }

            @Override
            public void onFailure(AccountRequestType accountRequestType, int code, SSOErrorResponse errorResponse) {
                DLog.v("YCAuth|SSO", "Failed SSO.  Code: " + code + " title: " + errorResponse.errorTitle + " msg: " + errorResponse.errorMessage);
                spinnerActions.postHideSpinner();

                // Closing the popup puts the flow back in ACCOUNT_LOGIN, but only if the fragment
                // is still attached.
                Popup.actionPopup(getActivity(), errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnboardingFlow != null) {
                            mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_LOGIN);
                        }
                    }
                }, "OK");
            }
        }, loginData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the state again whenever the screen returns to the foreground, for example coming
        // back from registration or password recovery.
        mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_LOGIN);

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
        // Cleared so that late request callbacks and popup actions can see the fragment has left
        // and skip flow calls; spinnerActions and mContext are kept.
        mOnboardingFlow = null;
    }

    private void openRegisterScreen(){
        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_REGISTRATION);
    }

    private void recoverPassword(){
        mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_PASSWORD_RECOVER);
    }

    public void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void fetchProfile() {

        BelravelAccountManager.getProfileSegment("DSPACCOUNT", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType accountRequestType, Object data) {
                ProfileData profileData = (ProfileData) data;
                // This call comes before setLandingState, which reads the opt-ins back through
                // GDPRManager.getProfileLegalConsentOptins.
                GDPRManager.setUserLegalPolicyandConsents((profileData));

                BelravelAccountManager.setIsVerified(mContext, profileData.getUserVerified());

                BelravelAccountManager.setDspRegisteredUserId(mContext, profileData.getKeyUserGlobalId());
                
                // setLandingState calls mOnboardingFlow without checks, so it runs only while
                // attached. The spinner is still hidden either way.
                if (mOnboardingFlow != null) {
                    setLandingState();
                }
        		spinnerActions.postHideSpinner();
            }

            @Override
            public void onFailure(AccountRequestType accountRequestType, int code, SSOErrorResponse errorResponse) {
                DLog.v("YCAuth|SSO", "Failed profile fetch.  Code: " + code);
                spinnerActions.postHideSpinner();
                // After detach there is no flow to return to, so no popup is shown.
                if (mOnboardingFlow == null) {
                    return;
                }
                Popup.actionPopup(getActivity(), errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnboardingFlow != null) {
                            mOnboardingFlow.setState(LFPOnboardingState.ACCOUNT_LOGIN);
                        }
                    }
                }, "OK");
            }
        });

    }
    
    public void setLandingState() {
		// The outcome depends only on opt-ins whose key is among the config's consent ids. All
		// other opt-ins are ignored.
		optionalConsentValue = new ArrayList<Boolean>();
		requiredConsentValue = false;
		boolean requiredConsentFound = false;
		TermsConditionsConfigData config = TermsConditionsConfigSingleton.INSTANCE.getConfig();
		legalConsentOptins = new ArrayList<KeyValuePair>();
		Log.d("GDPR", "setLandingState() called, device consents [" + legalConsentOptins.toString() + "]");
		if (GDPRManager.getProfileLegalConsentOptins() != null) {
			legalConsentOptins.addAll(GDPRManager.getProfileLegalConsentOptins());
		} else {
			legalConsentOptins.addAll(GDPRManager.getDeviceConsentOptins());
        }

		// With no config, the block below is skipped and onboarding completes at once.
		if (config != null) {
			DLog.v("GDPR", "Onboarding: not null t&C");
            mRequiredConsentIdList = config.getRequiredConsentIdList();
            mOptionalConsentIdList = config.getOptionalConsentIdList();
            mConsentIdList = config.getConsentIdList();
        }

		if (legalConsentOptins != null && config != null) {
			DLog.v("GDPR", "Onboarding: not null optins, legal consents :[" + legalConsentOptins.toString() + "]");
            // split the user's opt-in values into the required one and the optional ones
			for (KeyValuePair legalOptin : legalConsentOptins) {
				// Each opt-in is checked against every consent id, so an id listed twice in the
				// config is counted twice.
				for (String id : mConsentIdList) {
					if (legalOptin.getKey().equals(id)) {
						if (mRequiredConsentIdList.contains(id)) {
							// The value must be a String, or the cast throws. Boolean.parseBoolean
							// treats anything but "true" (any case) as false. If several required
							// ids match, all of them must be given.
							final boolean given = Boolean.parseBoolean((String) legalOptin.getValue());
							// The first required match takes its own value, because
							// requiredConsentFound is still false. Each later match ANDs onto the
							// result. For example, "true" then "FALSE" gives true, then false.
							// With no required match the value stays false.
							requiredConsentValue = given && (requiredConsentValue || !requiredConsentFound);
							requiredConsentFound = true;
						} else {
							// Optional values are kept in opt-in order. A non-String value throws
							// ClassCastException, as in the required branch.
							optionalConsentValue.add(Boolean.parseBoolean((String) legalOptin.getValue()));
                        }
                    }
                }
            }
			Log.d("GDPR", "setLandingState() called, reqConsent: [" + requiredConsentValue + "]");

			// Only the count of declined optional consents matters here, not which ones were
			// declined.
			if (requiredConsentValue) {
				int notGivenConsents = 0;
				for (int n = 0; n < optionalConsentValue.size(); n++) {

					if (optionalConsentValue.get(n) == false) {
						notGivenConsents++;
                    }

                }
				Log.d("GDPR", "setLandingState() called, number of consents not given :[" + notGivenConsents + "]");
				// With 0 declined (including no optional opt-ins at all), GDPR and onboarding
				// complete, in that order. With 1 declined, the single-consent landing comes next.
				// With 2 or more, the all-consents landing does.
				if (notGivenConsents == 0) {
					mOnboardingFlow.completeGDPR();
					mOnboardingFlow.completeOnboarding();
				} else if (notGivenConsents == 1) {
					mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.REGISTERED_CONSENTS_LANDING);
				} else {
					mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.REGISTERED_ALL_CONSENTS_LANDING);

                }
			} else {
				// Reached when no required consent was found or one was not "true"; the user goes
				// to the terms screen first.
				mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.REGISTERED_TERMS_CONDITIONS_LANDING);
			}
		} else {
			mOnboardingFlow.completeGDPR();
			mOnboardingFlow.completeOnboarding();
        }
	}

    public void trackScreenViewForAppCenter() {
        // Screen views are posted only once the tracker is initialised, but the interaction events
        // below are posted without this check.
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Login"));
        }
    }

    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Login", "RegistroLogin"));
        }
    }

    /**
     * The label may be null, as the login button passes it.
     */
    private void trackInteractionEvent(String action,String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " +action);

        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action,label));
    }

    private void trackInteractionForFirebase(String action, String label) {
        // Every Firebase interaction from this screen uses the fixed category "Interaccion".
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion",action,label));
    }

    @Override
    public String getAnalyticsMajorString() {
        return "NATIVE_LOGIN";
    }
}
