/*
 * Launches the home activity the way the launcher does and checks two start-up checks: an update
 * popup driven by the version feed, and a check for a rooted device. Each update test replaces the
 * version feed on the local server before starting the activity. It sets Latest and Minimum
 * relative to the build's version code, waits for the popup by title and presses its negative
 * button. The root test points the activity's getprop path at a copy that sits beside a build.prop
 * saying ro.secure=0.
 */
package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.belravel.nba.mobileapp.BuildConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import stubs.server.LocalServer;

/** The launcher's start-up checks: the version feed's update popups and the root check. */
@RunWith(RobolectricTestRunner.class)
public class StartUpChecksTest {

    /**
     * The initializer and Picasso providers are set up before the activity is built with the
     * package's launch intent, so the home starts as it would from the launcher.
     */
    private static NBAHomeActivity start() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(NBAHomeActivity.class, launch).setup().get();
    }

    /** The stand-in's version feed (home/version.xml) as the test gives it. */
    private static void versionFeed(int latest, int minimum) {
        // The handler answers this path with status 200 and the given numbers; it must be
        // installed before start() so the first version check reads it.
        LocalServer.handle("/home/version.xml", (exchange, body) -> LocalServer.Reply.xml(200,
                "<Version Latest=\"" + latest + "\" Minimum=\"" + minimum + "\"><Message>Version 2 is out</Message></Version>"));
    }

    private static AlertDialog popup(String title) throws Exception {
        // Polls up to 100 times, idling the main looper by 100 ms each round, until the latest
        // dialog is showing with the wanted title; a dialog with another title does not end the
        // wait.
        for (int i = 0; i < 100; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                // The message must carry the feed's text, which ties the popup to the version feed
                // this test installed.
                assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("Version 2 is out"));
                return dialog;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("no popup " + title);
    }

    @Test
    public void anOptionalUpdateIsOfferedAndNotNowKeepsTheHome() throws Exception {
        // Latest is one above the build and Minimum equals it: an update exists but is not
        // required, so the offer is cancelable and dismissing it keeps the home open.
        versionFeed(BuildConfig.VERSION_CODE + 1, BuildConfig.VERSION_CODE);
        NBAHomeActivity home = start();
        AlertDialog offer = popup("Actualización disponible");
        assertTrue(shadowOf(offer).isCancelable());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aForcedUpdateLeavesNoWayIntoTheApp() throws Exception {
        // Minimum above the build makes the update required: the popup cannot be cancelled and its
        // negative button finishes the home.
        versionFeed(BuildConfig.VERSION_CODE + 1, BuildConfig.VERSION_CODE + 1);
        NBAHomeActivity home = start();
        AlertDialog required = popup("Actualización necesaria");
        assertFalse(shadowOf(required).isCancelable());
        required.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRootedDeviceClosesTheHome() throws Exception {
        // the device stand-in, copied beside a build.prop of a rooted device
        Path rooted = Files.createTempDirectory("rooted");
        // getprop.path is a system property of the test run; COPY_ATTRIBUTES carries the file's
        // attributes, such as its permissions, over to the copy.
        Path getprop = Files.copy(Paths.get(System.getProperty("getprop.path")), rooted.resolve("getprop"), StandardCopyOption.COPY_ATTRIBUTES);
        // ro.secure=0 is the value that makes the check treat the device as rooted, which shows in
        // the home finishing.
        Files.write(rooted.resolve("build.prop"), "ro.secure=0\n".getBytes());
        // The field is reached through reflection and made accessible; set(null, ...) works
        // because the field is static, so it must be set before start() builds the activity.
        Field path = NBAHomeActivity.class.getDeclaredField("GETPROP_EXECUTABLE_PATH");
        path.setAccessible(true);
        path.set(null, getprop.toString());
        assertTrue(start().isFinishing());
    }
}
