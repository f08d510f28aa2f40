/*
 * Drives the account screens under Robolectric through landing, e-mail login, consent routing,
 * registration, password recovery, e-mail confirmation, social sign-in and the framework's reset
 * steps. Each test begins with ScreenTestSupport.start and then acts by typing into and clicking
 * views of the fragment currently shown. Outcomes mostly arrive asynchronously and are awaited
 * with waitFor on a fragment class, a fragment tag, BelravelAccountManager state or the latest
 * dialog. Effects on the server side are read back from SignOnServer, which keeps per-user
 * segments and the reset PIN for each address.
 */
package com.belravel.lfp.accounts;

import static com.belravel.lfp.accounts.ScreenTestSupport.click;
import static com.belravel.lfp.accounts.ScreenTestSupport.shown;
import static com.belravel.lfp.accounts.ScreenTestSupport.type;
import static com.belravel.lfp.accounts.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belravel.lfp.accounts.fragments.LFPAccountInfoFragment;
import com.belravel.lfp.accounts.fragments.LFPEmailConfirmationFragment;
import com.belravel.lfp.accounts.fragments.LFPLoginFragment;
import com.belravel.lfp.accounts.fragments.LFPRecoverPasswordFragment;
import com.belravel.lfp.accounts.fragments.LFPRegistrationFragment;
import com.belravel.lfp.accounts.fragments.LFPSsoAccountLandingFragment;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.SignOnServer;

/** The sign-in host and its e-mail, recovery, confirmation and social steps, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLandingTest {

    private static AccountLandingActivity open() throws Exception {
        // setup runs the activity through create, start and resume. The wait then makes sure a
        // fragment is shown, so callers can read shown(activity) at once without getting null.
        AccountLandingActivity activity = Robolectric.buildActivity(AccountLandingActivity.class).setup().get();
        waitFor(() -> shown(activity) != null);
        return activity;
    }

    private static void dismissPopup() {
        // Presses the positive button of the newest AlertDialog so the flow that waits on it goes
        // on. A dialog must be showing; otherwise getLatestAlertDialog gives null and the call
        // throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String popupMessage() {
        // Reads the message through the Robolectric shadow of the newest AlertDialog, for
        // comparison with server text or string resources.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void landingAndAccountInfo() throws Exception {
        ScreenTestSupport.start();
        AccountLandingActivity activity = open();
        assertTrue(shown(activity) instanceof LFPSsoAccountLandingFragment);
        View view = shown(activity).getView();
        // The first screen shows the google_button and hides skip_registration.
        assertEquals(View.VISIBLE, view.findViewById(R.id.google_button).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.skip_registration).getVisibility());

        click(view, R.id.lfp_account_for_all_button);
        waitFor(() -> shown(activity) instanceof LFPAccountInfoFragment);
        // Back from the account info step returns to landing, so that step must have been added in
        // a way back can undo.
        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof LFPSsoAccountLandingFragment);
    }

    @Test
    public void emailLoginRoutesByConsents() throws Exception {
        ScreenTestSupport.start();
        // The cached terms config is cleared before the fetch, so the wait below passes only once
        // this fetch has stored a config, not on one left from an earlier test.
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.fetchLegalPolicyandConsents();
        waitFor(() -> TermsConditionsConfigSingleton.INSTANCE.getConfig() != null);
        AccountLandingActivity activity = open();
        click(shown(activity).getView(), R.id.login_link);
        waitFor(() -> shown(activity) instanceof LFPLoginFragment);
        View login = shown(activity).getView();

        // a wrong password: the server's message, and the user stays on the login step
        type(login, R.id.input_email, "fan@example.com");
        type(login, R.id.input_passwd, "wrong");
        click(login, R.id.click_to_login);
        // The login reply comes back asynchronously, and the popup appearing is the sign that it
        // arrived.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The e-mail address or the password is not correct.", popupMessage());
        dismissPopup();
        // After the refusal is dismissed the user is still signed out and stays on the login step.
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        assertTrue(shown(activity) instanceof LFPLoginFragment);

        // the right one signs in as a DSP account; without the required consent the terms step follows
        type(login, R.id.input_passwd, "Secret12!");
        click(login, R.id.click_to_login);
        // The terms step is found by its fragment tag, so the tag used here must match the one the
        // activity adds it with.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("REGISTERED_TERMS_CONDITIONS_LANDING") != null);
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        // An e-mail and password sign-in links the DSPACCOUNT type and counts as verified, unlike
        // the case forced to unverified in addressConfirmedMeanwhileMovesOnAtTheFirstTap.
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        assertTrue(BelravelAccountManager.isUserVerified());
    }

    @Test
    public void everyRequiredConsentMustBeGiven() throws Exception {
        ScreenTestSupport.start();
        // Clearing and refetching gives a fresh config, whose Consents objects are then changed in
        // place.
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.fetchLegalPolicyandConsents();
        waitFor(() -> TermsConditionsConfigSingleton.INSTANCE.getConfig() != null);
        // two required consents: the profile refuses the first and gives the last
        for (Consents consent : TermsConditionsConfigSingleton.INSTANCE.getConfig().getConsents()) {
            // If the fetched config has no consent with id NEWSLETTER, nothing more becomes
            // required and only one required consent is left to check.
            if ("NEWSLETTER".equals(consent.getId())) consent.setIsRequired(true);
        }
        ArrayList<KeyValuePair> optins = new ArrayList<>();
        optins.add(new KeyValuePair<>("optin_terms", "false"));
        optins.add(new KeyValuePair<>("optin_newsletter", "true"));
        // The opt-ins are stored before the activity opens: terms refused and newsletter given.
        GDPRManager.setProfileLegalConsentOptins(optins);
        AccountLandingActivity activity = open();
        // Makes the activity recompute where to land from the opt-ins above. Reaching the terms
        // step shows the refused consent counted even though the later required one was given.
        activity.setLandingState();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("REGISTERED_TERMS_CONDITIONS_LANDING") != null);
    }

    @Test
    public void registrationChecksPasswordRules() throws Exception {
        ScreenTestSupport.start();
        AccountLandingActivity activity = open();
        click(shown(activity).getView(), R.id.continue_to_email_button);
        waitFor(() -> shown(activity) instanceof LFPRegistrationFragment);
        View form = shown(activity).getView();
        type(form, R.id.input_email, "new@example.com");
        // A well-formed address shows email_check as soon as it is typed, with no submit.
        assertEquals(View.VISIBLE, form.findViewById(R.id.email_check).getVisibility());

        // no symbol: the rule text shows and nothing is sent
        type(form, R.id.input_passwd, "Abcdefgh1");
        assertEquals(View.VISIBLE, form.findViewById(R.id.password_help_text).getVisibility());
        // With the rule unmet the tap sends nothing, so nobody is signed in right after.
        click(form, R.id.click_to_register);
        assertFalse(BelravelAccountManager.isUserAuthenticated());

        // abcdefg1! has no upper-case letter yet is accepted and hides the help text. Upper case
        // is therefore not among the rules the form checks, while a symbol is.
        type(form, R.id.input_passwd, "abcdefg1!");
        assertEquals(View.GONE, form.findViewById(R.id.password_help_text).getVisibility());
        click(form, R.id.click_to_register);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("REGISTERED_TERMS_CONDITIONS_LANDING") != null);
        // recorded as a DSP account at once, before the linked-account list arrives
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        // The server now holds a DSPACCOUNT segment for the new address, which shows the
        // registration request reached it.
        assertNotNull(SignOnServer.userSegment("new@example.com", "DSPACCOUNT"));

        // the same e-mail again is refused with the server's message
        BelravelAccountManager.logoutSync(activity);
        ShadowAlertDialog.reset();
        // Goes straight back to the registration step through the onboarding state rather than
        // walking there from landing.
        activity.onNextOnboardingState(com.belravel.lfp.onboarding.LFPOnboardingState.ACCOUNT_REGISTRATION);
        waitFor(() -> shown(activity) instanceof LFPRegistrationFragment);
        View again = shown(activity).getView();
        type(again, R.id.input_email, "new@example.com");
        type(again, R.id.input_passwd, "abcdefg1!");
        click(again, R.id.click_to_register);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("An account already exists for this e-mail address.", popupMessage());
    }

    @Test
    public void passwordRecoveryAndEmailConfirmation() throws Exception {
        ScreenTestSupport.start();
        AccountLandingActivity activity = open();
        click(shown(activity).getView(), R.id.login_link);
        waitFor(() -> shown(activity) instanceof LFPLoginFragment);
        click(shown(activity).getView(), R.id.click_to_get_password);
        waitFor(() -> shown(activity) instanceof LFPRecoverPasswordFragment);
        View recover = shown(activity).getView();
        type(recover, R.id.input_email, "fan@example.com");
        click(recover, R.id.send_email);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The recovery confirmation is the app's own password_reset_message string, not server
        // text. The server must also have issued a reset PIN for the address.
        assertEquals(activity.getString(R.string.password_reset_message), popupMessage());
        assertNotNull(SignOnServer.resetPinFor("fan@example.com"));
        // Dismissing the popup returns to the login step.
        dismissPopup();
        waitFor(() -> shown(activity) instanceof LFPLoginFragment);

        // a reply that comes after the fan has gone back from the recovery screen is let be
        String firstPin = SignOnServer.resetPinFor("fan@example.com");
        click(shown(activity).getView(), R.id.click_to_get_password);
        waitFor(() -> shown(activity) instanceof LFPRecoverPasswordFragment);
        LFPRecoverPasswordFragment left = (LFPRecoverPasswordFragment) shown(activity);
        View sent = left.getView();
        type(sent, R.id.input_email, "fan@example.com");
        // The user leaves the recovery screen with the address filled in. sent still refers to the
        // old view, so the tap below fires after the fragment is detached.
        activity.onBackPressed();
        waitFor(() -> !left.isAdded());
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread are captured instead of ending the run. The previous
        // handler is put back before the assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        click(sent, R.id.send_email);
        // A new PIN shows the server answered; the extra 500 ms lets the reply's callback run
        // against the detached fragment before the check.
        waitFor(() -> !firstPin.equals(SignOnServer.resetPinFor("fan@example.com")));
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // No captured throwable means the late reply was handled without throwing.
        assertNull(crash.get());

        // a signed-in fan account starts at the e-mail confirmation, which shows the address and resends
        ScreenTestSupport.signIn("fan@example.com", "Secret12!");
        waitFor(() -> BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        AccountLandingActivity confirm = open();
        assertTrue(shown(confirm) instanceof LFPEmailConfirmationFragment);
        View view = shown(confirm).getView();
        // The address is filled in asynchronously, hence the wait on the text instead of an
        // immediate read.
        waitFor(() -> ScreenTestSupport.text(confirm, R.id.confirm_email_text).contains("fan@example.com"));
        ShadowAlertDialog.reset();
        // On this step continue_to_email_button resends the mail, and the answer is the
        // email_verify_message string.
        click(view, R.id.continue_to_email_button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(confirm.getString(R.string.email_verify_message), popupMessage());
    }

    /** A device browser for AppAuth to hand the sign-in page to. */
    private static void installBrowser() {
        // Registers in the Robolectric package manager an installed package with one activity that
        // handles browsable http and https VIEW intents.
        android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        org.robolectric.shadows.ShadowPackageManager spm = shadowOf(pm);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.browser";
        // The package gets a signature so that code reading the package's signatures finds one.
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00ff")};
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        spm.installPackage(info);
        android.content.ComponentName browser = new android.content.ComponentName(info.packageName, "com.example.browser.Main");
        spm.addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        try {
            // addIntentFilterForActivity declares a checked exception, which is rethrown unchecked
            // so the helper needs no throws clause.
            spm.addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void addressConfirmedMeanwhileMovesOnAtTheFirstTap() throws Exception {
        ScreenTestSupport.start();
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.fetchLegalPolicyandConsents();
        waitFor(() -> TermsConditionsConfigSingleton.INSTANCE.getConfig() != null);
        ScreenTestSupport.signIn("fan@example.com", "Secret12!");
        waitFor(() -> BelravelAccountManager.isAccountLinked(AuthenticationType.DSPACCOUNT));
        // The server-side segment is marked unverified after sign-in, so the opened activity lands
        // on the e-mail confirmation.
        SignOnServer.userSegment("fan@example.com", "DSPACCOUNT").put("verified", "false");
        AccountLandingActivity confirm = open();
        waitFor(() -> ScreenTestSupport.text(confirm, R.id.confirm_email_text).contains("fan@example.com"));

        // the fan confirms the address, then taps continue once and OK on the reminder
        SignOnServer.userSegment("fan@example.com", "DSPACCOUNT").put("verified", "true");
        ShadowAlertDialog.reset();
        // continue is tapped once. Because the server now reports verified, dismissing the
        // reminder leads on to the SELECT_COUNTRY step with no second tap.
        click(shown(confirm).getView(), R.id.click_to_continue);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dismissPopup();
        waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag("SELECT_COUNTRY") != null);
    }

    @Test
    public void socialSignInExchangesTheCode() throws Exception {
        ScreenTestSupport.start();
        // A browser has to be installed before the tap so AppAuth finds an activity to open the
        // sign-in page with.
        installBrowser();
        AccountLandingActivity activity = open();
        click(shown(activity).getView(), R.id.google_button);
        // the browser step: AppAuth's authorization request carries the Google policy and PKCE
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        // The request is built through DSPManager.socialLogin with the same policy the button
        // uses, and its state is copied into the response so the response matches that request.
        AuthorizationRequest request = com.belravel.nba.mobile.accounts.DSPManager.socialLogin(
                com.belravel.nba.mobile.accounts.DSPManager.DSP_GOOGLE_POLICY);
        // the identity service is not rebuilt: its answer is a code the token stand-in knows
        AuthorizationResponse response = new AuthorizationResponse.Builder(request)
                .setAuthorizationCode("code-social@example.com").setState(request.state).build();
        // The response comes back as the result of AppAuth's AuthorizationManagementActivity, the
        // way a finished browser step returns to the app.
        shadowOf(activity).receiveResult(new Intent(activity, net.openid.appauth.AuthorizationManagementActivity.class),
                android.app.Activity.RESULT_OK, response.toIntent());
        waitFor(() -> BelravelAccountManager.isUserAuthenticated());
        assertNotNull(SignOnServer.userSegment("social@example.com", "DSPACCOUNT"));
    }

    @Test
    public void resetStepsWithEnterPin() throws Exception {  // the framework's reset steps
        ScreenTestSupport.start();
        com.belravel.nba.mobile.accounts.YCForgotPasswordActivity reset =
                Robolectric.buildActivity(com.belravel.nba.mobile.accounts.YCForgotPasswordActivity.class).setup().get();
        // The first form is reached from the container with the numeric id, by child position:
        // index 1 is the e-mail field and index 2 the submit view.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) reset.findViewById(0x7f7e0001)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(1)).setText("fan@example.com");
        form.getChildAt(2).performClick();
        // Both the state and the PIN field are awaited, since the state alone does not show that
        // the PIN view exists yet.
        waitFor(() -> reset.getState() == com.belravel.nba.mobile.accounts.YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN
                && reset.findViewById(R.id.input_pin) != null);

        // the PIN the server e-mailed; a wrong one is refused
        ((android.widget.EditText) reset.findViewById(R.id.input_pin)).setText("000000");
        reset.findViewById(R.id.request_button).performClick();
        // 000000 is refused; dialogMessage is polled because the refusal may come in either
        // AlertDialog class.
        waitFor(() -> dialogMessage().equals("The recovery PIN is not valid."));
        ((android.widget.EditText) reset.findViewById(R.id.input_pin)).setText(SignOnServer.resetPinFor("fan@example.com"));
        reset.findViewById(R.id.request_button).performClick();
        waitFor(() -> reset.getState() == com.belravel.nba.mobile.accounts.YCForgotPasswordActivity.RecoveryState.ENTER_NEW_PASSWORD);
        // The new-password form takes the place of the first form in the same container and is
        // read again by the same positions.
        android.view.ViewGroup pass = (android.view.ViewGroup) ((android.view.ViewGroup) reset.findViewById(0x7f7e0001)).getChildAt(0);
        ((android.widget.EditText) pass.getChildAt(1)).setText("NewSecret9!");
        pass.getChildAt(2).performClick();
        waitFor(() -> dialogMessage().startsWith("Your password has been changed"));
        // Signing in with the new password shows the change reached the server.
        ScreenTestSupport.signIn("fan@example.com", "NewSecret9!");
    }

    /** The message of the dialog last shown ("" while none), whichever AlertDialog class shows it. */
    private static String dialogMessage() {
        // ShadowDialog tracks any Dialog, not only the platform AlertDialog, and the message is
        // found by android.R.id.message. A missing dialog or message view gives an empty string,
        // so the equals and startsWith calls in waitFor never see null.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
