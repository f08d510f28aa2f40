package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Draws icons at given spots over its background (e.g. shots on a court). A spot is given as
 * fractions (0..1) of the view's width and height; the icon is centred on it.
 */
public class AbsoluteIconView extends FrameLayout {

    public AbsoluteIconView(Context context) {
        super(context);
    }

    public AbsoluteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearIcons() {
        removeAllViews();
    }

    public void addIcon(int drawableId, float x, float y) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawableId);
        icon.setTag(new float[]{clamp(x), clamp(y)});
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] spot = (float[]) child.getTag();
            int cx = Math.round(spot[0] * width);
            int cy = Math.round(spot[1] * height);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }
}
