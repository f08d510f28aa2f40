/*
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer of the Unity export), which
 * can't run here: a plain view that says it is the AR scene and honours pause/resume/quit.
 * Only the members the app calls.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

    /** The activity hosting the player, as Unity's scripts reach it. */
    public static Activity currentActivity;

    private final TextView label;
    private boolean paused;
    private boolean quit;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show();
    }

    public void pause() {
        paused = true;
        show();
    }

    public void resume() {
        if (quit) return;
        paused = false;
        show();
    }

    public void quit() {
        quit = true;
        paused = true;
        show();
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    private void show() {
        label.setText(quit ? "AR scene (ended)" : paused ? "AR scene (paused)" : "AR scene");
    }
}
