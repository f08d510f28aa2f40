/*
 * Maps the feature names LFP_AVET_PROFILE and AVET_PROFILE to the AVET user profile screen. The
 * URL's contents are ignored, so both names open the same activity.
 */
package com.belravel.lfp.accounts;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class AvetProfileResolver extends AbstractYcUrlResolver
{
    @Override
    public String[] getFeatures()
    {
        return new String[]{"LFP_AVET_PROFILE","AVET_PROFILE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context)
    {
        return new Intent(context, AvetUserProfileDataActivity.class);
    }
}
