package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * yc://feature/SSO_LANDING?type=FEATURE[&url=yc-link]: the sign-in landing page for a feature
 * (the app's own landing page when it installed one), e.g. after a session expired.
 */
public class SSOLandingResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"SSO_LANDING"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String type = ycUrl.getQueryParameter("type");
        YCUrl redirect = TextUtils.isEmpty(url) ? null : new YCUrl(url);
        return BelravelAccountManager.initLandingPage(context, type == null ? "" : type, redirect, false);
    }
}
