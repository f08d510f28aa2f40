/*
 * Stand-in for the activity the Unity export generates (UnityPlayerActivity of the AR module,
 * not part of this code): it holds the player view as its content. Only what the app uses.
 */
package com.belravel.lfpmvp;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
