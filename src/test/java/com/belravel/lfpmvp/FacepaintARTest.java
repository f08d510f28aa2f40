/*
 * Drives the face paint feature end to end under Robolectric. A link resolves to an intent for the
 * permission gate and, while resolving, writes the scene's settings into the player preferences.
 * The gate either asks for permissions or forwards to the scene host, which shows its lifecycle
 * state in a text view and starts the analytics service when the scene calls it. The second test
 * feeds that service each kind of intent directly and checks, in order, the lines it writes under
 * the "Analytics" log tag.
 */
package com.belravel.lfpmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.alc.R;
import com.belravel.lfpmvp.analytics.ARNativeAnalyticsService;
import com.belravel.nba.mobile.application.LaligaFacepaintARResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The AR face paint link, its permission gate, the Unity scene host and the analytics bridge. */
@RunWith(RobolectricTestRunner.class)
public class FacepaintARTest {

    /**
     * Reads the state label that the scene host puts as the first child of its player view; it
     * reads "AR scene" while running and gains a suffix in parentheses when paused or ended.
     */
    private static String shown(UnityDispatcherActivity scene) {
        return ((TextView) scene.mUnityPlayer.getChildAt(0)).getText().toString();
    }

    @Test
    public void linkWritesPlayerPrefsAndOpensTheSceneThroughThePermissionGate() {
        Application app = RuntimeEnvironment.getApplication();
        // The link's query parameters become player preferences; resolving only builds the intent,
        // and nothing starts until an activity is built from it.
        Intent gate = new LaligaFacepaintARResolver().resolve(new YCUrl("yc://feature/YC_UNITY?unity_config=derby&current_game=g7&scene_id=2"), app);
        assertEquals(PermissionGateActivity.class.getName(), gate.getComponent().getClassName());
        // The preferences file name is the package name plus ".v2.playerprefs", the file Unity
        // reads its PlayerPrefs from, so the scene sees these values.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // The link carries no face paint address, so the stored one equals the app's backup string
        // resource.
        assertEquals(app.getString(R.string.facepaint_url_backup), prefs.getString("facepaint_url", null));
        assertEquals("derby", prefs.getString("unity_config", null));
        assertEquals("g7", prefs.getString("current_game", null));
        // scene_id arrives in the link as the text "2" but is stored as an int, so it must be read
        // with getInt.
        assertEquals(2, prefs.getInt("scene_id", 0));
        // game_mode is absent from the link, and nothing is written for it.
        assertNull(prefs.getString("game_mode", null));
        // the classes Unity calls back: the analytics service and the scene host
        assertEquals(ARNativeAnalyticsService.class.getName(), prefs.getString("unity_analytics_package", null));
        assertEquals(UnityDispatcherActivity.class.getName(), prefs.getString("unity_dispatcher_activity", null));

        // without the permissions the gate asks; a refusal explains and opens nothing
        PermissionGateActivity asking = Robolectric.buildActivity(PermissionGateActivity.class, gate).setup().get();
        // With no permissions granted, building the gate makes it request them, camera first.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Camera granted but the second permission denied counts as a refusal.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The one started activity is the system permission request itself; the null that follows
        // shows the scene was never opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asking).getNextStartedActivity().getAction());
        assertNull(shadowOf(asking).getNextStartedActivity());

        // with both granted the gate goes straight to the scene and steps aside
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionGateActivity granted = Robolectric.buildActivity(PermissionGateActivity.class, gate).setup().get();
        Intent sceneIntent = shadowOf(granted).getNextStartedActivity();
        assertEquals(UnityDispatcherActivity.class.getName(), sceneIntent.getComponent().getClassName());
        // isFinishing shows the gate closed itself right after forwarding, leaving only the scene.
        assertTrue(granted.isFinishing());

        // the scene follows the screen's pause, resume and close; Unity's calls start the analytics service
        ActivityController<UnityDispatcherActivity> scene = Robolectric.buildActivity(UnityDispatcherActivity.class, sceneIntent).setup();
        assertEquals("AR scene", shown(scene.get()));
        scene.pause();
        assertEquals("AR scene (paused)", shown(scene.get()));
        scene.resume();
        assertEquals("AR scene", shown(scene.get()));
        // startIntent is the scene host's entry point for the scene's calls; here it carries the
        // end-page-view intent and must start the analytics service.
        scene.get().startIntent(ARNativeAnalyticsService.getIntentForEndPageView(app));
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null && started.getComponent() == null) ; // others' start-up services
        assertEquals(ARNativeAnalyticsService.class.getName(), started.getComponent().getClassName());
        // The lifecycle steps must run in this order, and destroy is the step that sets the
        // "(ended)" label.
        scene.pause().stop().destroy();
        assertEquals("AR scene (ended)", shown(scene.get()));
    }

    @Test
    public void analyticsServiceMapsUnityIntentsToPageViewsAndActions() {
        Application app = RuntimeEnvironment.getApplication();
        // create() only runs onCreate; the log is read right after the onStartCommand calls below
        // with no waiting, so each call is handled before it returns.
        ARNativeAnalyticsService service = Robolectric.buildService(ARNativeAnalyticsService.class).create().get();
        // Clears the lines logged while the service was created, so index 0 is the first page
        // view.
        ShadowLog.clear();
        service.onStartCommand(ARNativeAnalyticsService.getIntentForStartPageView(app, "ar", "facepaint"), 0, 1);
        // The page-view start stores a key in the default preferences that ends in
        // "|ar|facepaint"; the part before that is not checked.
        String key = PreferenceManager.getDefaultSharedPreferences(app).getString(ARNativeAnalyticsService.KEY_KEY, null);
        assertTrue(key, key.endsWith("|ar|facepaint"));
        service.onStartCommand(ARNativeAnalyticsService.getIntentForTrackCustomWithResource(app, "share", "photo", "ar", "facepaint"), 0, 2);
        // With no page parts given, the action logs "null/null".
        service.onStartCommand(ARNativeAnalyticsService.getIntentForTrackCustom(app, "tap", "mask"), 0, 3);
        service.onStartCommand(ARNativeAnalyticsService.getIntentForEndPageView(app), 0, 4);
        // An intent without a mode produces no line, which is why four lines are counted here, not
        // five.
        service.onStartCommand(new Intent(app, ARNativeAnalyticsService.class), 0, 5); // no mode: ignored

        List<String> logged = ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(4, logged.size());
        assertEquals("page view start: ar/facepaint ar/facepaint/", logged.get(0));
        assertEquals("action share/photo: ar/facepaint", logged.get(1));
        assertEquals("action tap/mask: null/null", logged.get(2));
        // The end line repeats the page from the start call, "ar/facepaint", followed by a further
        // value that is not checked.
        assertTrue(logged.get(3), logged.get(3).startsWith("page view end: ar/facepaint "));

        // a page with only a minor part is named by that part
        service.onStartCommand(ARNativeAnalyticsService.getIntentForStartPageView(app, "", "facepaint"), 0, 6);
        assertEquals("page view start: /facepaint facepaint/", ShadowLog.getLogsForTag("Analytics").get(4).msg);
    }
}
