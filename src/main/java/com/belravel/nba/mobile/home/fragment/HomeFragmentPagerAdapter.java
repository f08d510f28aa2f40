package com.belravel.nba.mobile.home.fragment;

/**
 * Pages of the home media tabs. The app tells it how to make a media tab's page
 * (setHomeMediaFragmentFactoryMap) at start-up.
 */
public class HomeFragmentPagerAdapter {

    private static HomeMediaFragmentFactory homeMediaFragmentFactory;

    public static void setHomeMediaFragmentFactoryMap(HomeMediaFragmentFactory factory) {
        homeMediaFragmentFactory = factory;
    }
}
