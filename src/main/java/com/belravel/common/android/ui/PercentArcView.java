/*
 * Draws a ring chart. onDraw strokes a whole circle with fullPaint, then draws an arc over it with
 * emptyPaint that starts at the top and runs clockwise. Each setter changes a paint or the clamped
 * percentage and calls invalidate, so the next draw uses the new value.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring chart: the whole ring in the full colour, and over it, from the top clockwise, an arc of
 * the given percentage (0..100) in the empty colour.
 */
public class PercentArcView extends View {

    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;

    public PercentArcView(Context context) {
        this(context, null);
    }

    public PercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint p : new Paint[]{fullPaint, emptyPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(10f);
        }
        fullPaint.setColor(Color.LTGRAY);
        emptyPaint.setColor(Color.DKGRAY);
    }

    public void setStrokeWidth(float width) {
        fullPaint.setStrokeWidth(width);
        emptyPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setFullColor(int color) {
        fullPaint.setColor(color);
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyPaint.setColor(color);
        invalidate();
    }

    public void setPercentage(float percentage) {
        // Clamped to 0..100, so 150 draws a full arc and -5 draws none.
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view. With the default 10f the oval spans 5 to size-5.
        float inset = fullPaint.getStrokeWidth() / 2f;
        // The ring fits the shorter side and sits in the top-left corner; a 200x100 view gets a
        // 100-pixel ring.
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0f, 360f, false, fullPaint);
        // Each percent is 3.6 degrees: 25 sweeps 90 degrees, from 12 to 3 o'clock.
        canvas.drawArc(bounds, -90f, percentage * 3.6f, false, emptyPaint);
    }
}
