/*
 * Maps both the "AVET_TICKET" and "AVET_SINGLE" features to the same plain intent for
 * AvetSingleTicketActivity. The URL is parsed first, but nothing from it is added to the intent.
 */
package com.belravel.lfp.accounts.activities.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.AvetSingleTicketActivity;

public class AvetSingleTicketResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"AVET_TICKET", "AVET_SINGLE"};
    }

    @Override
    public Intent resolve(YCUrl url, Context activity) {
        parseYCUrl(url);
        return new Intent(activity, AvetSingleTicketActivity.class);

    }
}
