/*
 * Tabbed club screen whose tabs come from a loaded response. loadWithNode turns the Button
 * children of the first Resource under Resources into LFPButtonData tabs. It then chooses the
 * starting tab whose major type matches the major passed in the intent. The inner adapter maps
 * each tab type to a fragment and records live pages in registeredFragments. The page-change
 * listener reads that map to send screen-view tracking for the selected page. populate hides the
 * tab strip when there is at most one tab.
 */
package com.belravel.lfp.club;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.unity3d.player.R;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.nba.mobile.home.fragment.CardsListFragment;
import com.belravel.nba.mobile.home.fragment.HomeTwitterFragment;
import com.belravel.nba.mobile.home.fragment.HomeWebsiteFragment;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class ClubActivity extends TabSegmentedLoadingActivity {
    /**
     * Intent extra keys; the title overrides the default app name, and the major picks the
     * starting tab.
     */
    public static final String ACTIVITY_TITLE = "fixture activity title";
    public static final String ACTIVITY_MAJOR = "fixture activity major";

    /**
     * Stays empty when the intent carries no major extra.
     */
    String argumentMajor = "";
    /**
     * Keyed by page position. It holds only pages the adapter has instantiated and not yet
     * destroyed.
     */
    public  SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * Shared by the TEAM and default cases of getItem, so only the first such fragment created
     * sends a screen view on creation.
     */
    public boolean isFirstViewed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Sets the default title first, so a missing title extra still leaves a usable title.
        setTitle(R.string.app_name);
        if (intent.hasExtra(ACTIVITY_TITLE)){
            setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        }
        if (intent.hasExtra(ACTIVITY_MAJOR)){
            argumentMajor = getIntent().getStringExtra(ACTIVITY_MAJOR);
        }
    }

    @Override
    protected String getLoadingUrl() {
        return getString(com.belravel.lfp.alc.R.string.base_url) + getString(com.belravel.lfp.alc.R.string.LOADING_PATH_TEAM_STATS);
    }

    /**
     * Starts empty so the adapter reports zero pages before any load finishes.
     */
    ArrayList<LFPButtonData> tabs = new ArrayList<LFPButtonData>();

    @Override
    protected void loadWithNode(Node node){
        super.loadWithNode(node);
        // Replaced, not appended to, so a reload does not duplicate tabs.
        tabs = new ArrayList<LFPButtonData>();

        // Requires a Resources child holding at least one Resource; otherwise the lookup or get(0)
        // throws. Only the first Resource is used.
        Node resources = node.getChildWithName("Resources");
        ArrayList<Node> resourceNode = resources.getChildrenWithName("Resource");
        for (Node button : resourceNode.get(0).getChildrenWithName("Button")) {
            tabs.add(new LFPButtonData(button));
        }
        // Tracking runs on selection because registeredFragments tells which fragment is on
        // screen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (Config.isLFPApp()) {
                    // getFragmentPagerAdapter builds a new adapter here. Its lookup reads the
                    // activity's shared registeredFragments, so it still finds pages registered by
                    // the adapter the pager is using. A page not yet instantiated yields null and
                    // is skipped.
                    YinzSupportFragment fragment = (YinzSupportFragment) ((FixturesFragmentStatePagerAdapter) getFragmentPagerAdapter()).getRegisteredFragment(position);
                    if (fragment != null) {
                        // Website pages use their web-view specific tracking calls; every other
                        // page uses the generic ones.
                        if (fragment instanceof HomeWebsiteFragment) {
                            ((HomeWebsiteFragment) fragment).trackWebviewScreenViewForAppCenter(null);
                            ((HomeWebsiteFragment) fragment).trackWebviewScreenViewForFirebase(null);
                        } else {
                            fragment.trackScreenViewForAppCenter(null);
                            fragment.trackScreenViewForFirebase(null);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // There is no break, so the last match wins. For example, with tab types TEAM, CARDS, TEAM
        // and major TEAM, startingPosition becomes 2. With no match, startingPosition keeps
        // whatever value it already had.
        for(int i = 0; i < tabs.size(); i++) {
            if((LFPButtonData.MajorType.getMajorTypeFromString(argumentMajor) == tabs.get(i).resourceMajorType)){
                this.startingPosition = i;
            }
        }
    }

    @Override
    protected void populate() {
        super.populate();
        if((null != tabLayout) && (null != tabs)) {
            // One tab or none gives View.GONE, and two or more give View.VISIBLE.
            tabLayout.setVisibility((tabs.size() <= 1) ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        // Returns a new adapter on every call; state shared between calls lives in the activity
        // fields.
        return new FixturesFragmentStatePagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return  true;
    }

    @Override
    public String getAnalyticsMajorString() {
        return "CLUB";
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return com.belravel.lfp.alc.R.layout.lfp_match_center_tab_segmented_activity;
    }

    private class FixturesFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        public FixturesFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Chooses a fragment from the tab's major type. TWITTER, CARDS and WEBSITE return at once.
         * TEAM and unknown types fall through to tracking and are returned at the end.
         */
        @Override
        public Fragment getItem(int position) {
            YinzSupportFragment outputFragment;
            if(null != tabs) {
                if(tabs.size() > 0) {
                    switch(tabs.get(position).resourceMajorType) {
                        case TWITTER:{
                            return new HomeTwitterFragment();
                        }
                        case CARDS:{
                            String url = tabs.get(position).pathParameterForCards;
                            // Falls back to the major "CARDS" when the tab gives none.
                            String major = tabs.get(position).majorParameterForCards != null ? tabs.get(position).majorParameterForCards : "CARDS";

                            // A null or empty cards path shows the squad list instead of a cards
                            // list.
                            if (null == url || url.length() <= 0){
                                return ClubSquadFragment.newInstance(tabs.get(position));
                            }
                            else {
                                return CardsListFragment.newInstance(url,major);
                            }
                        }
                        case WEBSITE:{
                            String url = tabs.get(position).urlParameterForWebView;
                            String major = tabs.get(position).majorParameterForCards;
                            if (null != url) {
                                // Absolute http(s) URLs are used as given, with the tab's major or
                                // the club-history major when it is empty. Relative paths get
                                // base_url prefixed and always use the club-history major.
                                if (url.startsWith("http")) {
                                    return HomeWebsiteFragment.newInstance(url, null == major || major.length() <= 0 ? getString(com.belravel.lfp.alc.R.string.analytics_res_major_club_history_lfp) : major);
                                } else {
                                    return HomeWebsiteFragment.newInstance(getString(com.belravel.lfp.alc.R.string.base_url) + url,getString(com.belravel.lfp.alc.R.string.analytics_res_major_club_history_lfp));
                                }
                            } else {
                                // A WEBSITE tab without a URL falls back to the squad list.
                                return ClubSquadFragment.newInstance(tabs.get(position));
                            }
                        }
                        case TEAM:{
                            outputFragment = (YinzSupportFragment) ClubStatsFragment.newInstance(tabs.get(position));
                            // Only the first TEAM or default fragment built sends its screen view
                            // here. Later pages are tracked by the page-change listener.
                            if(isFirstViewed){
                                outputFragment.trackScreenViewForAppCenter(null);
                                outputFragment.trackScreenViewForFirebase(null);
                                isFirstViewed = false;
                            }
                            break;
                        }
                        default:{
                            outputFragment = (YinzSupportFragment) ClubSquadFragment.newInstance(tabs.get(position));
                            if(isFirstViewed){
                                outputFragment.trackScreenViewForAppCenter(null);
                                outputFragment.trackScreenViewForFirebase(null);
                                isFirstViewed = false;
                            }
                            break;
                        }

                    }
                }
                else
                    return null;
            }
            else
                return null;

            return outputFragment;
        }

        @Override
        public int getCount() {
            // A null tab list counts as zero pages rather than throwing.
            return tabs == null ? 0 : tabs.size();
        }

        /**
         * This method may be called by the ViewPager to obtain a title string
         * to describe the specified page.
         *
         * @param position The position of the title requested
         * @return A title for the requested page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end get an empty title instead of an index error.
            if(tabs.size()> position) {
                return tabs.get(position).Title;
            }
            else
                return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Registered after super creates or restores the fragment, so the map holds the
            // instance actually attached.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Unregistered before super removes the page, so lookups stop returning a fragment
            // that is being destroyed.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
