package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Screen measures: dips to pixels and the display's size. */
public class UiUtils {

    public static int pixelsFromDips(int dips, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    /** Dips to pixels at the device's density. */
    public static int dpToPixels(int dips) {
        return Math.round(dips * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The display's width (x) and height (y) in pixels. */
    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
