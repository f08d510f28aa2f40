/*
 * Maps the LFP_ACCOUNT_LANDING and LFP_REGISTER feature keys to the account landing screen. It
 * offers this both as an Intent that starts AccountLandingActivity and as a fragment from
 * LFPSsoAccountLandingFragment.createFragment, and neither path reads the URL.
 */
package com.belravel.lfp.accounts;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.fragments.LFPSsoAccountLandingFragment;

public class LFPAccountLandingResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"LFP_ACCOUNT_LANDING", "LFP_REGISTER"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {

        return new Intent(context, AccountLandingActivity.class);

    }

    @Override
    public Fragment resolveFragment(YCUrl url, Context context){
        return LFPSsoAccountLandingFragment.createFragment();
    }
}
