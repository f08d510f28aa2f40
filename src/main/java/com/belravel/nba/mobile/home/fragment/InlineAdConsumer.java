package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;
import com.belravel.nba.mobile.home.InlineAdListener;

/** A page that shows inline ads among its items, given by its InlineAdsProvider. */
public interface InlineAdConsumer extends InlineAdListener {
    void setAdData(AdsData.InlineAds inlineAds);
}
