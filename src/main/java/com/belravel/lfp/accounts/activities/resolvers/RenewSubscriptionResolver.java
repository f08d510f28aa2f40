/*
 * Maps the "AVET_RENEW" feature to an intent for RenewSubscriptionActivity. The URL is parsed, but
 * none of its values are passed on as extras.
 */
package com.belravel.lfp.accounts.activities.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.RenewSubscriptionActivity;

public class RenewSubscriptionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"AVET_RENEW"};
    }

    @Override
    public Intent resolve(YCUrl url, Context activity) {
        parseYCUrl(url);
        return new Intent(activity, RenewSubscriptionActivity.class);
    }
}
