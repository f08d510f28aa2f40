/*
 * Extends the horizontal scroll view so one listener, set with setOnScrollListener, hears every
 * scroll offset change; a later listener replaces the earlier one, and null stops the calls.
 */
package com.belravel.nba.mobile.home.cards.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A horizontal carousel that tells its listener each time it scrolls (the card's page dots follow it). */
public class ReactiveHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollListener onScrollListener;

    public ReactiveHorizontalScrollView(Context context) {
        super(context);
    }

    public ReactiveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Super runs first, so the new offset is already applied when the listener reads it; with
        // no listener the scroll goes on silently.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }
}
