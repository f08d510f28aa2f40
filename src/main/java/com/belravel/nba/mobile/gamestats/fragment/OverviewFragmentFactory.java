package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Makes the match centre's overview (match/stats) page of a game. The app sets how
 * (setCreateFragmentBehavior) at start-up; without that there is no overview page (null).
 */
public class OverviewFragmentFactory {

    public interface CreateFragmentBehavior {
        Fragment createFragment(String feedId, boolean isRefresh);
    }

    private static CreateFragmentBehavior behavior;

    public static void setCreateFragmentBehavior(CreateFragmentBehavior createFragmentBehavior) {
        behavior = createFragmentBehavior;
    }

    public static Fragment createFragment(String feedId, boolean isRefresh) {
        return behavior == null ? null : behavior.createFragment(feedId, isRefresh);
    }
}
