package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

/**
 * A card part that carries the analytics names of what it shows; the adapters fill them in and
 * report its taps under them.
 */
public class AnalyticsReportingSubCardView extends CardView {

    public String major;
    public String minor;
    public String typeMinor;

    public AnalyticsReportingSubCardView(Context context) {
        super(context);
    }

    public AnalyticsReportingSubCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
