/*
 * Collects a user name and PIN and submits them as AVET credentials through
 * BelravelAccountManager. On submit, a user who is already authenticated has the credentials
 * linked to the account. Otherwise an anonymous login runs first, and its success calls the same
 * request method again, which re-checks authentication. On a successful link the activity finishes
 * and either resolves the feature URL passed in the starting intent or opens the subscribers
 * section. Failures show the server's error in a popup. Screen views and taps are posted as
 * tracking events on two named RxBus instances.
 */
package com.belravel.lfp.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.SubscribersSectionActivity;
import com.belravel.lfp.accounts.data.AvetCredentials;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AnonymousLoginCredentials;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class AvetLoginActivity extends YinzMenuActivity
{
    /**
     * Rebuilt on every request from the current text of the two fields, so edits made between
     * attempts are picked up.
     */
    AccountCredentials credentials;
    AvetCredentials avetCredentials;

    // controls
    LinearLayout login_button;
    EditText user_edit;
    EditText pin_edit;
    TextView error_text;
    TextView show_password;
    /**
     * Mirrors the PIN field's current transformation. It starts false, so the first tap switches
     * to plain text.
     */
    private boolean showPassword = false;

    // activity was started from an SSO-required ycurl.  keep a reference, continue
    // that flow once SSO successfully completes
    private YCUrl featureYCUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each link in the chain is checked before the extra is read. When the extra is absent,
        // featureYCUrl stays null, and a successful link falls back to the subscribers section.
        if (getIntent() != null
            && getIntent().getExtras() != null
            && getIntent().getExtras().containsKey("account landing activity sso feature ycurl"))
        {
            featureYCUrl = new YCUrl(getIntent().getStringExtra("account landing activity sso feature ycurl"));
        }
    }

    @Override
    protected void populateViews()
    {
        super.populateViews();

        // set layout
        setContentView(R.layout.lfp_subscription_login);

        // bind to controls
        login_button = (LinearLayout) findViewById(R.id.click_to_submit);
        user_edit = (EditText) findViewById(R.id.input_user);
        pin_edit = (EditText) findViewById(R.id.input_pin);
        error_text = (TextView) findViewById(R.id.error_text);
        show_password = (TextView) findViewById(R.id.show_password_button);

        show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label always names the action the next tap will perform, so it reads
                // hide while the PIN is visible and show while it is masked.
                if (showPassword){
                    show_password.setText(R.string.show_password);
                    pin_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassword = false;
                } else {
                    show_password.setText(R.string.hide_password);
                    pin_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassword = true;
                }
            }
        });

        // Each tracker posts only if its manager is already initialized, so a screen view on a bus
        // that is not ready is simply not sent.
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        // register for clicks
        login_button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The tap is posted to both buses before the request starts, so it is counted even
                // when login later fails.
                trackInteractionEvent("AccederAbonados",null);
                trackInteractionForFirebase("AccederAbonados",null);

                loginUser();
            }
        });
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        // The title comes from the app_name string in the com.unity3d.player R class, not the
        // app's own resources.
        setTitle(getResources().getString(com.unity3d.player.R.string.app_name));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void showSpinner()
    {
        // spinnerFrame and spinner come from the base class. If either is null the call does
        // nothing, and no error is raised.
        if (spinnerFrame != null && spinner != null)
        {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    public void hideSpinner()
    {
        if (spinnerFrame != null && spinner != null)
        {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    private void loginUser()
    {
        requestAuthenticateUser(AuthenticationType.AVET);
    }

    private void requestAuthenticateUser(final AuthenticationType authenticationType)
    {
        DLog.v("SSO", "Calling requestRegisterUser()");

        // The field text is taken as is, with no trimming or emptiness check, so an empty PIN is
        // sent as an empty string.
        credentials = new AccountCredentials(authenticationType, user_edit.getText().toString(), pin_edit.getText().toString());

        postShowSpinner();
        // Posted on each pass through this method. A tap that first needs an anonymous login
        // therefore posts this event twice: once before the anonymous login and once on the retry.
        RxBus.getInstance().post(new AnalyticsEventSSOLogin(AuthenticationType.AVET));
        
        // an already authenticated user gets the entered credentials linked to the account
        if (BelravelAccountManager.isUserAuthenticated())
        {
        	BelravelAccountManager.linkAccount(new BelravelAccountManager.AccountRequestListener()
        	{
        		@Override
        		public void onSuccess(AccountRequestType type, Object message)
        		{
        			DLog.v("YCAuth","Successfully enrolled in SSO.  calling back from register activity into SSO landing");
                    
                    trackInteractionEvent("AccederAbonados_Ok",null);
                    trackInteractionForFirebase("AccederAbonados_Ok",null);
                    
                    // Set before navigating away, so the flag is already in place when the next
                    // screen opens.
                    BelravelAccountManager.setDontUseCachedQRCaode(true);
        			
                    postHideSpinner();

                    // if YCUrl was passed, continue the flow from the SSO landing page
                    if (featureYCUrl != null)
                    {
                        // The activity finishes before the URL is resolved, so the login screen is
                        // not left behind the feature screen. The resolver still receives this
                        // activity as its context.
                        finish();
                        YCUrlResolver.get().resolveUrl(featureYCUrl,AvetLoginActivity.this);
                    }
                    else
                    {
                        // Default destination when the activity was not started from an
                        // SSO-required URL.
                        Intent intent = new Intent(AvetLoginActivity.this, SubscribersSectionActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
        		
        		@Override
        		public void onFailure(AccountRequestType requestType, final int code, final SSOErrorResponse errorResponse)
        		{
        			DLog.v("YCAuth|SSO","Failed SSO.  Code: " + code + " title: " + errorResponse.errorTitle + " msg: " + errorResponse.errorMessage);

                    postHideSpinner();

        			// The OK action is an empty Runnable, so the popup only dismisses. The user
        			// stays on this screen with the fields intact and can retry.
        			Popup.actionPopup(AvetLoginActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable()
        			{
        				@Override
        				public void run() 
        				{
        				}
        			}, "OK");
        		}
        	}, credentials);
        }
        else
        {
	        // log in anonymously first, then retry with the entered credentials
	        BelravelAccountManager.authenticateUser(AuthenticationType.ANONYMOUS, new BelravelAccountManager.AccountRequestListener()
	        {
	            @Override
	            public void onSuccess(AccountRequestType requestType, Object result)
	            {
	            	// The spinner is hidden here, and the recursive call below immediately shows
	            	// it again while the AVET request runs.
	            	postHideSpinner();

                    //If authenticated anonymously, then authenticate with new credentials
                    requestAuthenticateUser(AuthenticationType.AVET);
	            }
	
	            @Override
	            public void onFailure(final AccountRequestType requestType, final int code, final SSOErrorResponse errorResponse)
	            {
                    postHideSpinner();

		        	// On anonymous login failure no retry is made, and the AVET credentials are
		        	// never sent.
		        	Popup.actionPopup(AvetLoginActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable()
		        	{
		        		@Override
		        		public void run() 
		        		{
		        		}
		        	}, "OK");
	            }
	        }, new AnonymousLoginCredentials(AnalyticsManager.getUserId(this),AnalyticsManager.advertisingId));
        }
    }

    @Override
    public String getAnalyticsMajorString() 
    {
        // Fixed key that identifies this screen to the analytics layer.
        return "AVET_LOGIN";
    }
    /**
     * The label may be null; both call sites in this activity pass null.
     */
    private void trackInteractionEvent(String action, String label)
    {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action,label));

    }
    private void  trackInteractionForFirebase(String action, String label)
    {

        // Every interaction is filed under the fixed category "Interaccion", with the action
        // passed through and an optional label.
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion",action,label));

    }

    public void trackScreenViewForAppCenter()
    {
        if(AppCenterTrackingManager.isIsInitialized())
        {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("AccesoAbonados"));

        }
    }

    public void trackScreenViewForFirebase()
    {
        if(FirebaseTrackingManager.isIsInitialized())
        {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("AccesoAbonados","Abonados"));

        }
    }
}
