/*
 * An indeterminate progress bar whose start and stop calls only switch its visibility.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** The screens' busy indicator: an indeterminate spinner shown while it animates. */
public class ProgressSpinner extends ProgressBar {

    public ProgressSpinner(Context context) {
        super(context);
        // Both constructors set indeterminate mode, so no progress value is ever needed.
        setIndeterminate(true);
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startAnimation() {
        setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {
        // GONE, unlike INVISIBLE, also frees the spinner's layout space.
        setVisibility(View.GONE);
    }
}
