package com.belravel.nba.mobile.home.cards.view_extension;

import android.view.ViewGroup;

import com.belravel.nba.mobile.home.cards.View;

/**
 * Implemented by an Application that draws third-party (e.g. "Uber") pages itself: the pager
 * hands it the view and the page layout already filled with the view's image and texts.
 */
public interface RenderThirdPartyCard {

    void drawCard(View view, ViewGroup layout);
}
