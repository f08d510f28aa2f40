/*
 * Draws one dot per page in a centred row and colours the current page's dot; setNumberOfDots
 * rebuilds the row and selects the first dot, and setSelected recolours every dot, so a position
 * outside the row leaves none selected.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belravel.lfp.alc.R;

/** A row of dots under a pager, one per page; the current page's dot has its own colour. */
public class PageControl extends LinearLayout {

    public PageControl(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setNumberOfDots(int count) {
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.page_control_dot_size);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot on each side leaves one dot's width between neighbours; e.g. a 10 px dot
            // gets 5 px margins, placing centres 20 px apart.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setSelected(0);
    }

    public void setSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == position ? R.drawable.page_control_dot_selected : R.drawable.page_control_dot);
        }
    }
}
