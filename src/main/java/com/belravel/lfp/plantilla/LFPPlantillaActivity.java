/*
 * Loads a filter list from the sort-roster URL, turns each filter item into a tab, and shows one
 * PlantillaFragment per tab through a state pager adapter. onCreate reads an optional title and
 * default filter id from the starting intent. When the loaded node reaches loadWithNode, it fills
 * tabs and filterData and picks startingPosition. populate then hides the tab bar unless there are
 * at least two tabs. The adapter reads the shared tabs and filterData fields, so both must be set
 * from the node before it is asked for pages.
 */
package com.belravel.lfp.plantilla;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.unity3d.player.R;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.data.Filter;
import com.belravel.nba.mobile.data.FilterItem;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;

import java.util.ArrayList;

public class LFPPlantillaActivity extends TabSegmentedLoadingActivity {

    /**
     * Will populate 'Fixture Activity' title
     */
    public static final String ACTIVITY_TITLE = "fixture activity title";

    /**
     * Will be used to select the fixture tab programmatically
     */
    public static final String ACTIVITY_FILTER_ID = "fixture activity default id";

    /**
     * One entry per tab, replaced by filterData.filterItems on load; the adapter's getCount,
     * getItem and getPageTitle all read it.
     */
    ArrayList<FilterItem> tabs;

    /**
     * Filter data returned from server
     */
    Filter filterData;


    /**
     * Optional, use this variable to set default selected filter tab
     */
    public String defaultFilterId;


    /**
     * Starting with an empty list makes getCount return 0 instead of failing if the pager asks
     * before any data has loaded.
     */
    public LFPPlantillaActivity(){
        tabs = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        Intent starterIntent = getIntent();

        // Default title, which the intent extra below replaces when present.
        setTitle(R.string.app_name);

        if(starterIntent.hasExtra(ACTIVITY_TITLE)){
            this.setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        }

        if(starterIntent.hasExtra(ACTIVITY_FILTER_ID)){
            defaultFilterId =  getIntent().getStringExtra(ACTIVITY_FILTER_ID);
        }

    }

    @Override
    protected String getLoadingUrl() {
        return getString(com.belravel.lfp.alc.R.string.base_url)
                + getString(com.belravel.lfp.alc.R.string.LOADING_PATH_SORT_ROSTER);
    }

    @Override
    protected void populate() {
        super.populate();

        if(tabLayout!= null && tabs!=null){
            // Shown only with two or more tabs; for example, a single filter item gives GONE.
            tabLayout.setVisibility( (tabs.size()> 1)? View.VISIBLE:View.GONE );
        }
    }

    @Override
    protected void loadWithNode(Node node) {
        super.loadWithNode(node);

        tabs = new ArrayList<>();

        filterData = new Filter(node.getChildWithName("Filters").getChildWithName("Filter"));
        tabs = filterData.filterItems;


        // An empty list gets one placeholder item built from an empty Node, so the pager still has
        // one page to show.
        if(tabs != null && tabs.size() == 0) {
            tabs.add(new FilterItem(new Node()));
        }

        if(tabs != null){
            // An id passed in the intent wins over the server's current filter. The loops do not
            // break, so the last matching index is used, and no match leaves startingPosition
            // unchanged. For example, with ids [a, b, c] and default "b", startingPosition becomes
            // 1.
            if(defaultFilterId != null && defaultFilterId.length() > 0){
                for(int i = 0; i < tabs.size(); i++){
                    if(tabs.get(i).id.equals(defaultFilterId)){
                        startingPosition = i;
                    }
                }
            }else{
                for(int i = 0; i < tabs.size(); i++){
                    if(tabs.get(i).id.equals(filterData.current)){
                        startingPosition = i;
                    }
                }
            }

        }
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        return new PlantillaFragmentStatePagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.belravel.lfp.alc.R.layout.lfp_fixture_tab_segmented_activity;
    }

    /**
     * A {@link androidx.fragment.app.FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class PlantillaFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public PlantillaFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Every page gets the same filter query parameter name with its own tab's id as the
            // value.
            return PlantillaFragment.newInstance(filterData.queryParam,tabs.get(position).id);

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position yields an empty title instead of an exception.
            if(tabs.size() > position){
                return tabs.get(position).name;
            }
            return "";
        }
    }


}
