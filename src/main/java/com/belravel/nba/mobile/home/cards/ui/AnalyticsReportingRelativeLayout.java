package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A card part that carries the analytics names of what it shows; the adapters fill them in and
 * report its taps under them.
 */
public class AnalyticsReportingRelativeLayout extends RelativeLayout {

    public String major;
    public String minor;
    public String typeMinor;

    public AnalyticsReportingRelativeLayout(Context context) {
        super(context);
    }

    public AnalyticsReportingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
