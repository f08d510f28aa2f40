/*
 * Maps the "AVET_BARCODE" feature of a YCUrl to an intent that opens
 * AvetDigitalSubscriptionActivity. The URL is parsed into the base resolver's fields, but none of
 * them are added to the intent as extras.
 */
package com.belravel.lfp.accounts.activities.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.AvetDigitalSubscriptionActivity;

public class AvetDigitalSubscriptionResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"AVET_BARCODE"};
    }

    @Override
    public Intent resolve(YCUrl url, Context activity) {
        parseYCUrl(url);
        return new Intent(activity, AvetDigitalSubscriptionActivity.class);

    }
}
