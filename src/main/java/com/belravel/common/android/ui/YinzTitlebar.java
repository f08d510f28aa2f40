package com.belravel.common.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belravel.lfp.alc.R;

/**
 * The screens' title bar: a Toolbar (the activity's support action bar) whose own children are
 * the left views (title, logo, extra left buttons) and right icon buttons.
 */
public class YinzTitlebar extends Toolbar {

    private IconButton rightIconButton;

    public YinzTitlebar(Context context) {
        super(context);
        setTitleTextColor(ContextCompat.getColor(context, R.color.yinz_titlebar_text));
    }

    public YinzTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitleTextColor(ContextCompat.getColor(context, R.color.yinz_titlebar_text));
    }

    public YinzTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTitleTextColor(ContextCompat.getColor(context, R.color.yinz_titlebar_text));
    }

    public IconButton getRightIconButton() {
        return rightIconButton;
    }

    /**
     * Puts an icon button at the right end, replacing the previous one. resourceVersion tags the
     * icon so a themed copy of the same drawable can be told apart.
     */
    public IconButton setRightIconButton(int drawableId, OnClickListener listener, int resourceVersion) {
        if (rightIconButton != null) {
            removeView(rightIconButton);
        }
        rightIconButton = createIconButton(getContext(), drawableId, listener, resourceVersion);
        addView(rightIconButton, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        return rightIconButton;
    }

    /** Adds one more icon button at the right, left of the existing ones. */
    public View setAdditionalRightIconButton(Activity activity, int drawableId, OnClickListener listener, int resourceVersion) {
        IconButton button = createIconButton(activity, drawableId, listener, resourceVersion);
        addView(button, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        return button;
    }

    private static IconButton createIconButton(Context context, int drawableId, OnClickListener listener, int resourceVersion) {
        IconButton button = new IconButton(context);
        button.setImageResource(drawableId);
        button.setTag(R.id.view_button_titlebar_icon, resourceVersion);
        button.setOnClickListener(listener);
        return button;
    }

    /** Adds a view on the left; first puts it before the other left views. */
    public void setAdditionalLeftView(View view, boolean first) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START);
        if (first) {
            addView(view, 0, params);
        } else {
            addView(view, params);
        }
    }

    /** Hides the children from index on (the title stays at index 0). */
    public void hideChildrenFromIndex(int index) {
        for (int i = index; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    /** Hides every child that is not a right-hand icon button. */
    public void hideAllLeftViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isRightView(child)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /** Shows every child again after hideAllLeftViews() or hideChildrenFromIndex(). */
    public void showAllLeftViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    private static boolean isRightView(View child) {
        if (!(child.getLayoutParams() instanceof Toolbar.LayoutParams)) {
            return false;
        }
        int gravity = ((Toolbar.LayoutParams) child.getLayoutParams()).gravity;
        return (Gravity.getAbsoluteGravity(gravity, LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }
}
