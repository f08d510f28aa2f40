package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * The app's settings feature: its settings are the subscription centre, where the optional
 * consents are changed. yc://feature/SETTINGS?title=... (also LFP_SETTINGS).
 * The screen is named by class name: this framework resolver does not build against the
 * onboarding screens.
 */
public class LFPSettingsResolver extends AbstractYcUrlResolver {

    static final String SUBSCRIPTION_CENTER_ACTIVITY = "com.belravel.lfp.onboarding.subscriptioncenter.LFPSubscriptionCenterActivity";
    /** LFPSubscriptionCenterActivity.EXTRA_SCREEN_TITLE */
    static final String EXTRA_SCREEN_TITLE = "SubscriptionCenter Activity screen title";

    @Override
    public String[] getFeatures() {
        return new String[]{"SETTINGS", "LFP_SETTINGS"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent().setClassName(context, SUBSCRIPTION_CENTER_ACTIVITY);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_SCREEN_TITLE, title);
        }
        return intent;
    }
}
