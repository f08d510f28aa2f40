package com.belravel.nba.mobile.home.fragment;

/** A host (screen or parent page) that hands its inline ads to the pages registered with it. */
public interface InlineAdsProvider {
    void registerInlineAdsConsumer(InlineAdConsumer consumer);

    void unregisterInlineAdsConsumer(InlineAdConsumer consumer);
}
