package com.belravel.nba.mobile.accounts.register;

import com.belravel.nba.mobile.accounts.SSOLandingActivity;

/**
 * The sign-in landing page of the AFL app family: the same page, started with its own extras.
 */
public class AflSSOLandingActivity extends SSOLandingActivity {
    public static final String EXTRA_FEATURE_ID = "AflSSOLandingActivity Extra Feature Id";
    public static final String EXTRA_YC_URL = "AflSSOLandingActivity Extra YC Url";

    @Override
    protected String getFeatureExtraKey() {
        return EXTRA_FEATURE_ID;
    }

    @Override
    protected String getUrlExtraKey() {
        return EXTRA_YC_URL;
    }
}
