package com.belravel.nba.mobile.home.fragment;

import com.belravel.lfp.alc.R;

/**
 * The club's social posts tab: its social timeline page (base_url + LOADING_PATH_SOCIAL_TIMELINE)
 * in a web view, as the social SDK's timeline can't run here.
 */
public class HomeTwitterFragment extends HomeWebsiteFragment {

    @Override
    protected String getUrl() {
        return getString(R.string.base_url) + getString(R.string.LOADING_PATH_SOCIAL_TIMELINE);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "TWITTER";
    }
}
