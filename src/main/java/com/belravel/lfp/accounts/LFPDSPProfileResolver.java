/*
 * Maps the LFP_DSP_PROFILE, DSP_PROFILE and LFP_PROFILE feature keys to one Intent that opens
 * DSPUserProfileActivity, without reading the URL or checking sign-in state.
 */
package com.belravel.lfp.accounts;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class LFPDSPProfileResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"LFP_DSP_PROFILE", "DSP_PROFILE", "LFP_PROFILE"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {

        return new Intent(context, DSPUserProfileActivity.class);

    }

}
