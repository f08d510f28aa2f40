package com.belravel.lfp.onboarding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.DeviceHttp;
import stubs.server.LocalServer;
import stubs.server.SignOnServer;

/** Shared set-up of the onboarding tests: the server stand-in, the legal config and answers loaded. */
public final class OnboardingTestSupport {

    /** As the app's start-up does, with the server up: accounts, the DSP guest, then the legal terms and the device's answers. */
    public static Application start() throws Exception {
        DeviceHttp.install();
        LocalServer.start();
        // the app's own start-up fetch of the legal answers lands first, so it cannot overwrite ours
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        SignOnServer.reset();
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        FirebaseTrackingManager.initializeFirebaseAnalytics(context);
        BelravelAccountManager.YC_ACCOUNT_ENABLED = true;
        BelravelAccountManager.initializeBelraVelAccount(context);
        BelravelAccountManager.logoutSync(context);
        waitFor(() -> BelravelAccountManager.isSSOFeature("SUBSCRIBERS"));
        AnalyticsManager.advertisingId = "ad-onboarding-1";
        DSPManager.initializeDSPAccount(context);
        DSPManager.dspGuestID = null;
        DSPManager.registerGuest();
        waitFor(() -> DSPManager.dspGuestID != null);
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        GDPRManager.setDeviceConsentOptins(null);
        GDPRManager.initializeDevice(context);
        GDPRManager.fetchLegalPolicyandConsents();
        waitFor(() -> GDPRManager.getDeviceConsentOptins() != null);
        return context;
    }

    /** The device's stored profile (live). */
    public static Map<String, String> device() {
        return SignOnServer.deviceSegment(GDPRManager.ycDeviceToken, "DEFAULT");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a list on screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
