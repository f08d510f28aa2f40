package com.belravel.nba.mobile.settings.application;

/**
 * The hidden settings screen is not part of this code base; only its preview switch is read (the
 * cards list asks for the preview cards while it is on).
 */
public class HiddenSettingsActivity {

    public static boolean isInPreviewMode = false;
}
