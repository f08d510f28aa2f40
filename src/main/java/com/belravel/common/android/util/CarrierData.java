package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The name of the mobile network the device is on, as reported with the user's profile. */
public class CarrierData {

    private static Context appContext;

    /** Gives the class the context it reads the telephony service from; the application calls it at start. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The network operator's name, or "" when unknown (no SIM, no context yet). */
    public static String getCarrierString() {
        if (appContext == null) return "";
        TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
