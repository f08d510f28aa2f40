package com.belravel.common.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YinzActivityTest {

    public static class Screen extends YinzActivity {
    }

    @Test
    public void lifecycleExtensionsHearEveryStepOfAScreen() {
        final List<String> heard = new ArrayList<>();
        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtension() {
            private void add(String step, Activity a) {
                if (a instanceof Screen) heard.add(step);
            }
            @Override public void onActivityCreated(Activity a) { add("created", a); }
            @Override public void onActivityDestroyed(Activity a) { add("destroyed", a); }
            @Override public void onActivityPaused(Activity a) { add("paused", a); }
            @Override public void onActivityResumed(Activity a) { add("resumed", a); }
            @Override public void onActivityStarted(Activity a) { add("started", a); }
            @Override public void onActivityStopped(Activity a) { add("stopped", a); }
        });

        Robolectric.buildActivity(Screen.class).setup().pause().stop().destroy();

        assertEquals(Arrays.asList("created", "started", "resumed", "paused", "stopped", "destroyed"), heard);
    }
}
