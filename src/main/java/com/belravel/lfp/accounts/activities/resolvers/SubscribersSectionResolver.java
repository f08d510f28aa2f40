/*
 * Maps the "SUBSCRIBERS_SECTION" feature to an intent for SubscribersSectionActivity, carrying the
 * parsed title, url and major resource under that activity's extra keys.
 */
package com.belravel.lfp.accounts.activities.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.SubscribersSectionActivity;

public class SubscribersSectionResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"SUBSCRIBERS_SECTION"};
    }

    @Override
    public Intent resolve(YCUrl url, Context activity) {
        parseYCUrl(url);
        Intent intent = new Intent(activity, SubscribersSectionActivity.class);

        // Empty values are left out, so the activity falls back to its default title and default
        // config file.
        if (!TextUtils.isEmpty(this.title))
            intent.putExtra(SubscribersSectionActivity.EXTRA_TITLE, this.title);
        // The URL's url field becomes the config file name that the activity loads instead of its
        // default.
        if (!TextUtils.isEmpty(this.url))
            intent.putExtra(SubscribersSectionActivity.EXTRA_CONFIG, this.url);

        intent.putExtra(SubscribersSectionActivity.EXTRA_ANALYTICS_MAJOR_RES, this.majorResource);

        return intent;
    }
}
