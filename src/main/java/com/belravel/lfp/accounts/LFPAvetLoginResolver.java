/*
 * Picks the screen for the AVET feature keys from account state: a signed-in user whose AVET
 * account is linked goes to SubscribersSectionActivity, and every other user goes to
 * AvetLoginActivity.
 */
package com.belravel.lfp.accounts;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.SubscribersSectionActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;

public class LFPAvetLoginResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"LFP_AVET", "AVET_LOGIN", "AVET"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {

        Intent intent;

        // Short-circuit order means isAccountLinked is only asked once the user is authenticated;
        // failing either check falls through to the AVET login screen.
        if (BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.isAccountLinked(AuthenticationType.AVET)) {
            intent = new Intent(context, SubscribersSectionActivity.class);
        } else {
            intent = new Intent(context, AvetLoginActivity.class);
        }

        return intent;

    }

}
