/*
 * Applies a typeface loaded from assets when the yinzFontPath attribute gives a path. The
 * code-only constructor keeps the default font.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belravel.common.android.util.DLog;
import com.belravel.lfp.alc.R;

/** A TextView in the font named by its yinzFontPath attribute (an asset path). */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        String fontPath = a.getString(R.styleable.FontTextView_yinzFontPath);
        // Recycled as soon as the path is read, before any font work.
        a.recycle();
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                // Keeps the current style, such as bold set in XML, or NORMAL when no typeface is
                // set yet.
                setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
            } catch (RuntimeException e) {
                // A missing or unreadable asset is only logged, and the view keeps its existing
                // typeface.
                DLog.e("Font not found: " + fontPath, e);
            }
        }
    }
}
