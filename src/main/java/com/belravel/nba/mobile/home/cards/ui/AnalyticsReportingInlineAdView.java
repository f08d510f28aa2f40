package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card part that carries the analytics names of what it shows; the adapters fill them in and
 * report its taps under them.
 */
public class AnalyticsReportingInlineAdView extends FrameLayout {

    public String major;
    public String minor;
    public String typeMinor;
    public String position;

    public AnalyticsReportingInlineAdView(Context context) {
        super(context);
    }

    public AnalyticsReportingInlineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
