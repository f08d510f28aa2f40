/*
 * Stacks two text views vertically and centred, month above day, and fills them from a yyyy-MM-dd
 * string. A string that does not parse goes into the day view unchanged, and the month view is
 * left blank.
 */
package com.belravel.nba.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A calendar leaf: the month over the day of an event's date (yyyy-MM-dd). */
public class DateWidget extends LinearLayout {

    private final TextView month;
    private final TextView day;

    public DateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        month = new TextView(context);
        day = new TextView(context);
        // Only the day is enlarged; the month keeps the default text size.
        day.setTextSize(22);
        addView(month);
        addView(day);
    }

    /** An unreadable date is shown as it is. */
    public void setDate(String date) {
        try {
            // Parsing uses Locale.US so the digits read the same on any device locale. A new
            // formatter is built on each call.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            // Month and day are formatted in the device locale, so 2024-03-05 shows MAR over 5 on
            // an English device.
            month.setText(new SimpleDateFormat("MMM", Locale.getDefault()).format(parsed).toUpperCase(Locale.getDefault()));
            day.setText(new SimpleDateFormat("d", Locale.getDefault()).format(parsed));
        } catch (ParseException e) {
            // The month is blanked so a value from an earlier call does not remain above the raw
            // text.
            month.setText("");
            day.setText(date);
        }
    }
}
