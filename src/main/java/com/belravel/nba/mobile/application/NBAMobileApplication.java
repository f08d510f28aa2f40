package com.belravel.nba.mobile.application;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.SSOLandingResolver;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The framework's start-up, run by the app's Application class from super.onCreate(): the app id
 * and device class into Config, the advertising id lookup, the URL resolver with its built-in features, the remote configs,
 * then the third-party start-up of unitTestGatedInit(). The hooks below (and BaseApplication's
 * onboarding hooks) let an app customise the home screen.
 */
public class NBAMobileApplication extends BaseApplication {

    /** Remote configs fetched at start-up from config_base_url (cached by ConfigLoader). */
    static final String[] REMOTE_CONFIGS = {"sonic_config"};

    @Override
    public void onCreate() {
        Config.APP_ID = getString(R.string.app_id);
        Config.BASE_URL = getString(R.string.base_url);
        MediaIconFactory.init(this); // media thumbnails per type, fetched in the background
        BaseConfig.isTABLET = getResources().getConfiguration().smallestScreenWidthDp >= 600;

        // the advertising id, found in the background (AdvertisingIdAvailableEvent when known)
        AnalyticsManager.init(this);

        // built-in link features; the app adds its own after this returns
        YCUrlResolver.get();

        ArrayList<ConfigLoader.Batch> batches = new ArrayList<>();
        batches.add(new ConfigLoader.Batch(getString(R.string.config_base_url),
                new ArrayList<>(Arrays.asList(REMOTE_CONFIGS)), true));
        ConfigLoader.init(getApplicationContext(), batches);
        ConfigLoader.loadConfigs();

        // accounts: sign-on settings and SSO config, DSP settings, push state, legal terms and consents
        CarrierData.init(this);
        BelravelAccountManager.YC_ACCOUNT_ENABLED = true;
        BelravelAccountManager.initializeBelraVelAccount(this);
        DSPManager.initializeDSPAccount(this);
        BetterC2DMManager.initialize(this);
        GDPRManager.initializeDevice(this);
        GDPRManager.fetchLegalPolicyandConsents();
        YCUrlResolver.get().addFeatureResolver(new SSOLandingResolver());

        // the app's SDK start-up (unitTestGatedInit), unless BaseApplication.IS_UNIT_TEST is set
        super.onCreate();
    }

    /** Whether the home screen hides its headline area for this home-feed version. */
    public boolean hideHeadlineArea(int appVersion) {
        return false;
    }

    /** Whether the headline's parent view is made GONE (not just emptied) when it is hidden. */
    public boolean makeHeadlineParentGoneWhenNeeded() {
        return false;
    }

}
