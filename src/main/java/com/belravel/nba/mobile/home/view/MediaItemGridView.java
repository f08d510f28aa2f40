/*
 * Loads, shows and links its items exactly as MediaItemListView does; only the layout differs, a
 * two-column grid with every item one span.
 */
package com.belravel.nba.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A MediaItemListView laid out as a grid of two columns. */
public class MediaItemGridView extends MediaItemListView {

    public MediaItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }
}
