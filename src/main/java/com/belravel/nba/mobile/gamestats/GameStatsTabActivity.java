package com.belravel.nba.mobile.gamestats;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.match_center.fragments.LFPCommentaryFragment;
import com.belravel.lfp.match_center.fragments.LFPTeamsListFragment;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The match centre of one game (extra "Game stats tab activity extra game id"). Its tabs are the
 * buttons of the game's box score feed (Resources/Resource[@Major=GT_BOX]/Button, or Tabs):
 * Type MATCH is the overview page from OverviewFragmentFactory, COMMENTARY the commentary,
 * SQUADS both squads. The int extra "Game stats tab activity extra selected type" (a
 * {@link TabType} ordinal) picks the tab shown first; the title bar shows the score.
 */
public class GameStatsTabActivity extends TabSegmentedLoadingActivity {

    public static final String EXTRA_GAME_ID = "Game stats tab activity extra game id";
    public static final String EXTRA_SELECTED_TYPE = "Game stats tab activity extra selected type";

    /** The Type names of the tab buttons; the selected-type extra is one's ordinal. */
    public enum TabType { MATCH, COMMENTARY, SQUADS }

    BoxScoreData boxScoreData;
    ArrayList<BoxScoreData.Resource.Button> tabs = new ArrayList<>();
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    private String gameId() {
        return getIntent().getStringExtra(EXTRA_GAME_ID);
    }

    @Override
    protected String getLoadingUrl() {
        return getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE) + gameId();
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_match_center_tab_segmented_activity;
    }

    @Override
    protected void loadWithNode(Node node) {
        super.loadWithNode(node);
        boxScoreData = new BoxScoreData(node);
        BoxScoreData.Resource resource = boxScoreData.resources.get("GT_BOX");
        tabs = resource == null ? new ArrayList<BoxScoreData.Resource.Button>() : resource.buttons;

        // a type that the app has no page for (or that the feed doesn't list) leaves the first tab
        int selected = getIntent().getIntExtra(EXTRA_SELECTED_TYPE, 0);
        String selectedType = selected >= 0 && selected < TabType.values().length ? TabType.values()[selected].name() : "";
        for (int i = 0; i < tabs.size(); i++) {
            if (selectedType.equals(tabs.get(i).Type)) {
                startingPosition = i;
            }
        }

        // as the other tab screens: the page shown reports its screen view, with the box score
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = registeredFragments.get(position);
                if (page instanceof YinzSupportFragment) {
                    ((YinzSupportFragment) page).trackScreenViewForAppCenter(boxScoreData);
                    ((YinzSupportFragment) page).trackScreenViewForFirebase(boxScoreData);
                }
            }
        });
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        return new GameStatsPagerAdapter(getSupportFragmentManager());
    }

    /** Shows "HOME 2 - 1 AWAY" (or the teams alone before kick-off) as the title. */
    public void refreshTitleBar(BoxScoreData boxScoreData) {
        if (boxScoreData == null || boxScoreData.homeTeam == null || boxScoreData.awayTeam == null) {
            return;
        }
        String home = boxScoreData.homeTeam.triCode;
        String away = boxScoreData.awayTeam.triCode;
        String title = boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW
                ? home + " - " + away
                : home + " " + boxScoreData.homeTeam.score + " - " + boxScoreData.awayTeam.score + " " + away;
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    private class GameStatsPagerAdapter extends FragmentStatePagerAdapter {

        GameStatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (tabs.get(position).Type) {
                case "COMMENTARY":
                    return LFPCommentaryFragment.newInstance(gameId());
                case "SQUADS":
                    // the box score values the squads page and its rows report with
                    HashMap<String, String> match = new HashMap<>();
                    match.put("COMPETITION_NAME", boxScoreData.competitionName);
                    match.put("ROUND_NAME", boxScoreData.roundName);
                    match.put("HOME_TEAM_TRI_CODE", boxScoreData.homeTeam.triCode);
                    match.put("AWAY_TEAM_TRI_CODE", boxScoreData.awayTeam.triCode);
                    match.put("HOME_TEAM_NAME", boxScoreData.homeTeam.name);
                    match.put("AWAY_TEAM_NAME", boxScoreData.awayTeam.name);
                    return LFPTeamsListFragment.newInstance(gameId(), match);
                default:
                    return OverviewFragmentFactory.createFragment(gameId(), false);
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).Title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
