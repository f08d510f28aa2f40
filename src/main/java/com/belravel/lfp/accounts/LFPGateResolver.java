/*
 * Gates a wrapped feature URL behind sign-in and account linking, reading the target from the
 * "url" query parameter and an optional account type from "type". An authenticated, verified user
 * whose type is empty or linked gets the target resolved through YCUrlResolver without launching,
 * and an unlinked AVET type goes to AvetLoginActivity instead. A user who is not both
 * authenticated and verified always gets AccountLandingActivity, with a URL attached as an extra.
 */
package com.belravel.lfp.accounts;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class LFPGateResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl url, Context context) {
        parseYCUrl(url);

        Intent intent;
        String ycurl = url.getQueryParameter("url");
        String type = url.getQueryParameter("type");

        // Without a target URL there is nothing to open, so null is returned before any account
        // check, and callers must handle a null Intent.
        if (TextUtils.isEmpty(ycurl)) {
            return null;
        }

        YCUrl featureYcUrl = new YCUrl(ycurl);

        // Only a user who is both authenticated and verified can be sent straight to the target;
        // if either check fails, every case in the else branch opens the landing screen.
        if (BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.isUserVerified()) {
            // if user is signed in and verified, check whether the requested account type is linked
            if (TextUtils.isEmpty(type) || BelravelAccountManager.isAccountLinked(AuthenticationType.fromString(type.toUpperCase()))) {
                intent = YCUrlResolver.get().resolveUrl(featureYcUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
            } else {
                // Upper-casing lets a lower-case type such as "avet" match the AVET constant; only
                // AVET gets its own screen, and any other unlinked type still resolves the target
                // directly.
                switch (AuthenticationType.fromString(type.toUpperCase())) {
                    case AVET:
                        intent = new Intent(context, AvetLoginActivity.class);
                        if (!TextUtils.isEmpty(ycurl)) {
                            intent.putExtra("account landing activity sso feature ycurl", ycurl);
                        }
                        break;
                    default:
                        intent = YCUrlResolver.get().resolveUrl(featureYcUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                        break;
                }
            }
        } else {
            // if user is not signed in or verified, check whether the requested account type is linked
            if (TextUtils.isEmpty(type) || BelravelAccountManager.isAccountLinked(AuthenticationType.fromString(type.toUpperCase()))) {
                intent = new Intent(context, AccountLandingActivity.class);
                if (!TextUtils.isEmpty(ycurl)) {
                    intent.putExtra("account landing activity sso feature ycurl", ycurl);
                }
            } else {
                switch (AuthenticationType.fromString(type.toUpperCase())) {
                    case AVET:
                        intent = new Intent(context, AccountLandingActivity.class);
                        if (!TextUtils.isEmpty(ycurl)) {
                            // Unlike the other branches, this extra holds the whole gate URL, type
                            // parameter included, rather than just the inner target URL.
                            intent.putExtra("account landing activity sso feature ycurl", url.toStringUrl());
                        }
                        break;
                    default:
                        intent = new Intent(context, AccountLandingActivity.class);
                        if (!TextUtils.isEmpty(ycurl)) {
                            intent.putExtra("account landing activity sso feature ycurl", ycurl);
                        }
                        break;
                }
            }
        }
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"LFP_GATE"};
    }

}
