package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravel.lfp.alc.R;

/** A title bar button: one icon (view_button_titlebar_icon) that can spin once, e.g. refresh. */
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

    /** Turns the icon once around its centre. */
    public void animateIcon() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        icon.startAnimation(rotate);
    }
}
