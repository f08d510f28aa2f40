/*
 * Runs the club screen against the social index path and reports analytics under "SOCIAL_INDEX".
 * The minor analytics string can be replaced by a string extra from the starting intent.
 */
package com.belravel.lfp.social;

import android.os.Bundle;

import com.belravel.lfp.alc.R;
import com.belravel.lfp.club.ClubActivity;

public class SocialIndexTabActivity extends ClubActivity {

    public static final String ACTIVITY_MAJOR_RESOURCE = "social activity major resource";

    /**
     * An empty string means no override was passed; getAnalyticsMinorString then falls back to
     * "SOCIAL_INDEX".
     */
    private String analyticsMajorRes;

    public SocialIndexTabActivity()
    {
        super();
        analyticsMajorRes = "";
    }

    /**
     * Called when the activity is first created. Reads the optional analytics
     * resource passed in the starting intent.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if(getIntent() != null && getIntent().hasExtra(ACTIVITY_MAJOR_RESOURCE))
        {
            analyticsMajorRes = getIntent().getStringExtra(ACTIVITY_MAJOR_RESOURCE);
        }
    }

    @Override
    protected String getLoadingUrl() {
        return getString(R.string.base_url) + getString(R.string.LOADING_PATH_SOCIAL_INDEX);
    }


    @Override
    public String getAnalyticsMinorString()
    {
        // For example, an extra of "FEED" returns "FEED", while an absent or empty extra returns
        // "SOCIAL_INDEX".
        return analyticsMajorRes.length() > 0? analyticsMajorRes:"SOCIAL_INDEX";
    }

    @Override
    public String getAnalyticsMajorString()
    {
        return "SOCIAL_INDEX";
    }
}
