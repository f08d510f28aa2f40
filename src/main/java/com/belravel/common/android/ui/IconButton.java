package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravel.lfp.alc.R;

/** A title bar button: one icon (view_button_titlebar_icon) that can be animated, e.g. a spinning refresh. */
public class IconButton extends FrameLayout {

    private ImageView icon;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_button_titlebar, this, true);
        icon = findViewById(R.id.view_button_titlebar_icon);
        setClickable(true);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    /** Runs the animation on the icon alone (e.g. the refresh icon's spin). */
    public void animateIcon(Animation animation) {
        icon.startAnimation(animation);
    }
}
