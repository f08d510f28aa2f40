package com.belravel.common.android.integrations;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands activity results to the proximity (beacon) integrations the app registered, e.g. the
 * answer of a Bluetooth or location prompt one of them started.
 */
public class ProximityIntegrationManager {

    public interface ProximityIntegration {
        void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
    }

    private static final List<ProximityIntegration> integrations = new ArrayList<>();

    private ProximityIntegrationManager() {
    }

    public static synchronized void register(ProximityIntegration integration) {
        if (!integrations.contains(integration)) {
            integrations.add(integration);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        List<ProximityIntegration> copy;
        synchronized (ProximityIntegrationManager.class) {
            copy = new ArrayList<>(integrations);
        }
        for (ProximityIntegration integration : copy) {
            integration.onActivityResult(requestCode, resultCode, data, activity);
        }
    }
}
