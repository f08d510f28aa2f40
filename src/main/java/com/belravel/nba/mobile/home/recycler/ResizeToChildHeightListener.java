package com.belravel.nba.mobile.home.recycler;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belravel.nba.mobile.home.cards.pager.ViewPagerAdapter;

/**
 * Gives a pager the height of its tallest page so far (a ViewPager does not measure its pages by
 * itself).
 */
public class ResizeToChildHeightListener implements ViewPagerAdapter.ChildHeightListener {

    private final ViewPager pager;

    public ResizeToChildHeightListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void notifyChildHeight(int height) {
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (params != null && height > params.height) {
            params.height = height;
            pager.setLayoutParams(params);
        }
    }
}
