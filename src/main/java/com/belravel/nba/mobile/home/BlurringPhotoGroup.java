package com.belravel.nba.mobile.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One layer of the headline photos (front or back): a sharp photo with its blurred copy over it;
 * the blurred copy's alpha follows the page scroll (updateAlpha), or it alone shows (showBlurredOnly).
 */
public class BlurringPhotoGroup {

    public enum PhotoGroupType { FRONT, BACK }

    public final View group;
    public final ImageView imageView;
    public final ImageView blurredView;
    private boolean blurredOnly;

    public BlurringPhotoGroup(RelativeLayout container, PhotoGroupType type) {
        group = container;
        imageView = new ImageView(container.getContext());
        blurredView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurredView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams fill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(imageView, fill);
        container.addView(blurredView, new RelativeLayout.LayoutParams(fill));
        blurredView.setAlpha(0f);
    }

    public void showBlurredOnly(boolean showBlurredOnly) {
        blurredOnly = showBlurredOnly;
        imageView.setVisibility(showBlurredOnly ? View.INVISIBLE : View.VISIBLE);
        if (showBlurredOnly) {
            blurredView.setAlpha(1f);
        }
    }

    public void updateAlpha(float alpha) {
        if (!blurredOnly) {
            blurredView.setAlpha(alpha);
        }
    }

}
