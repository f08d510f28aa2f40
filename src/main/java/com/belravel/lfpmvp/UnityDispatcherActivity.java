/*
 * Extends UnityPlayerActivity to drop the title bar, set an RGBX_8888 window format and pass
 * lifecycle events to the inherited mUnityPlayer. It also offers quitUnityActivity and
 * startIntent, which act on UnityPlayer.currentActivity.
 */
package com.belravel.lfpmvp;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityDispatcherActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d("UnityActivity: ", "OnCreate");

        // A window feature has to be requested before any content is added, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        getWindow().setFormat(PixelFormat.RGBX_8888);


    }

    @Override
    protected void onDestroy() {

        Log.d("UnityActivity: ", "OnDestroy");

        // The player is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {

        Log.d("UnityActivity: ", "OnPause");

        super.onPause();
        // Unity pauses after the activity pauses, and it resumes after the activity resumes.
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void quitUnityActivity() {
        Log.d("Unity", "Unity Activity Exited!");
        UnityPlayer.currentActivity.moveTaskToBack(true);
        // Sends the task to the back and then ends the whole app process, so nothing after this
        // call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void startIntent(Intent ageEventIntent) {
        Log.d("Unity", "Unity Activity Starting Intent!");
        // Uses startService, so the given intent must target a service, not an activity.
        UnityPlayer.currentActivity.startService(ageEventIntent);
    }


}
