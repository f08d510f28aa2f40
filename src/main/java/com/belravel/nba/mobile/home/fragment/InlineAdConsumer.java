package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;

/** A page that shows inline ads among its items, given by its InlineAdsProvider. */
public interface InlineAdConsumer {
    void setAdData(AdsData.InlineAds inlineAds);
}
