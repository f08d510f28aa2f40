/*
 * Builds a sideways-scrolling stats table in code. The constructor puts a vertical LinearLayout
 * inside a HorizontalScrollView and adds that to the parent. populateData rebuilds all rows from
 * StatRows, one TextView per SortStat. setColorsForTableHeader recolours the header row made by
 * the last populateData, so it must be called after each fill.
 */
package com.belravel.nba.mobile.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.statistics.team.data.StatRow;

import java.util.List;

/**
 * A table of stats added to the given parent: a header row, then one row per entry, each cell
 * the value of a stat; it scrolls sideways when wider than the screen.
 */
public class StatsTable {

    /**
     * Every cell has this fixed width. A row of 6 stats is 432dp wide, and anything past the
     * screen width is reached by scrolling.
     */
    private static final int CELL_WIDTH_DP = 72;

    private final Context context;
    private final LinearLayout table;
    /**
     * Stays null until populateData runs, and is replaced on each fill.
     */
    private LinearLayout headerRow;

    public StatsTable(Context context, ViewGroup parent) {
        this.context = context;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        // The table is the scroll view's only child, since a HorizontalScrollView holds a single
        // child.
        scroll.addView(table);
        parent.addView(scroll);
    }

    /** Fills the table: header cells from the header row, then the rows. */
    public void populateData(StatRow header, List<StatRow> rows) {
        // Old rows are removed first, so calling this again replaces the table rather than
        // appending to it.
        table.removeAllViews();
        // The header row is added even when rows is null, so an empty table still shows its column
        // titles.
        headerRow = row(header, true);
        table.addView(headerRow);
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            LinearLayout row = row(rows.get(i), false);
            // Every second row, at index 1, 3, 5 and so on, gets the light grey background, giving
            // alternating stripes under an unshaded first row.
            if (i % 2 == 1) {
                row.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_commentary));
            }
            table.addView(row);
        }
    }

    /** Header background colour; the header text turns white on it. */
    public void setColorsForTableHeader(int color) {
        // Before the first populateData there is no header to colour, so the call does nothing.
        if (headerRow == null) {
            return;
        }
        headerRow.setBackgroundColor(color);
        // The cast holds because row() adds only TextViews. A fresh populateData builds a new
        // header, so the colour must be set again.
        for (int i = 0; i < headerRow.getChildCount(); i++) {
            ((TextView) headerRow.getChildAt(i)).setTextColor(Color.WHITE);
        }
    }

    private LinearLayout row(StatRow stats, boolean header) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Converted from dp each call, so the width follows the screen density.
        int width = UiUtils.pixelsFromDips(CELL_WIDTH_DP, context);
        int pad = UiUtils.pixelsFromDips(6, context);
        // Iterating a StatRow yields its SortStats in order, so the cell order is the feed's
        // column order.
        for (SortStat stat : stats) {
            TextView cell = new TextView(context);
            cell.setText(stat.value);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            cell.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
            if (header) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }
}
