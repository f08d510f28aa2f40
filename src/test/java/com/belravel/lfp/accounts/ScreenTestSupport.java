package com.belravel.lfp.accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;
import stubs.server.SignOnServer;

/** Shared set-up of the account screen tests: the server stand-in, a clean sign-on state, waiting. */
final class ScreenTestSupport {

    static Application start() throws Exception {
        DeviceHttp.install();
        LocalServer.start();
        // the start-up's legal config fetch ran before the server was up: fetched again, as the profile's logout reads it
        GDPRManager.getTermsConditionsConfig().toBlocking().first();
        SignOnServer.reset();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        FirebaseTrackingManager.initializeFirebaseAnalytics(context);
        BelravelAccountManager.YC_ACCOUNT_ENABLED = true;
        BelravelAccountManager.initializeBelraVelAccount(context);
        BelravelAccountManager.logoutSync(context);
        waitFor(() -> BelravelAccountManager.isSSOFeature("SUBSCRIBERS"));
        return context;
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s), letting the clock move on, as
     * delayed work on other loopers (the image loader's batches) waits for it.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with e-mail and password, as the login screen does, and waits for the answer. */
    static void signIn(String email, String password) throws Exception {
        RegistrationData creds = new RegistrationData(AuthenticationType.DSPACCOUNT);
        creds.setEmail(email);
        creds.setPassword(password);
        Result login = new Result();
        BelravelAccountManager.authenticateUser(AuthenticationType.DSPACCOUNT, login, creds);
        assertTrue(login.await().success);
    }

    /** The fragment now shown in the activity's fragment_container. */
    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.belravel.lfp.alc.R.id.fragment_container);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An account listener that records its one answer. */
    static class Result implements BelravelAccountManager.AccountRequestListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean success;
        volatile Object extra;
        volatile int code;
        volatile SSOErrorResponse error;

        @Override
        public void onSuccess(AccountRequestType type, Object extra) {
            success = true;
            this.extra = extra;
            done.countDown();
        }

        @Override
        public void onFailure(AccountRequestType type, int code, SSOErrorResponse error) {
            this.code = code;
            this.error = error;
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private ScreenTestSupport() {
    }
}
