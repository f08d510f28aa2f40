package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;
import stubs.server.SignOnServer;

/** Shared set-up of the account tests: the server stand-in, a clean sign-on state, waiting. */
final class AccountTestSupport {

    static Context start() throws Exception {
        DeviceHttp.install();
        LocalServer.start();
        SignOnServer.reset();
        Application context = RuntimeEnvironment.getApplication();
        // as the app's start-up does: tracking first (the account code reports user properties)
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        FirebaseTrackingManager.initializeFirebaseAnalytics(context);
        BelravelAccountManager.YC_ACCOUNT_ENABLED = true;
        BelravelAccountManager.initializeBelraVelAccount(context);
        BelravelAccountManager.logoutSync(context);
        waitFor(() -> BelravelAccountManager.isSSOFeature("SUBSCRIBERS"));
        return context;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account listener that records its one answer. */
    static class Result implements BelravelAccountManager.AccountRequestListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean success;
        volatile Object extra;
        volatile int code;
        volatile SSOErrorResponse error;
        volatile Thread thread;

        @Override
        public void onSuccess(AccountRequestType type, Object extra) {
            success = true;
            this.extra = extra;
            thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void onFailure(AccountRequestType type, int code, SSOErrorResponse error) {
            this.code = code;
            this.error = error;
            thread = Thread.currentThread();
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }

        /**
         * Waits for the answer, then until the thread that gave it has ended and every request the
         * manager started by itself (its own threads, such as the linked-account lists it asks for
         * after a link or a sign-in) has answered.
         */
        Result settle() throws Exception {
            await();
            waitFor(() -> !thread.isAlive() && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getEnclosingClass() == BelravelAccountManager.class));
            return this;
        }
    }

    private AccountTestSupport() {
    }
}
