package com.belravel.nba.mobile.home.fragment;

import androidx.fragment.app.Fragment;

/** Makes the page of one home media tab (a news feed); the app provides it at start-up. */
public interface HomeMediaFragmentFactory {
    Fragment instantiateFragment(String feedId, String title, String forceLevel2ProtoPath, boolean showsTopStories, boolean showsBottomSummary);
}
