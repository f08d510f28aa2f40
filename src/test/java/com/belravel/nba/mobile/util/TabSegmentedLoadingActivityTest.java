package com.belravel.nba.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TabSegmentedLoadingActivityTest {

    /** A screen whose tabs are the Tab items of the feed, opening on the Current one. */
    public static class TabsActivity extends TabSegmentedLoadingActivity {
        final List<String> titles = new ArrayList<>();

        @Override
        protected boolean createsTabsFromWebCall() {
            return true;
        }

        @Override
        protected String getLoadingUrl() {
            return getString(R.string.base_url) + "tabs/";
        }

        @Override
        protected void loadWithNode(Node node) {
            int i = 0;
            for (Node tab : node.getChildrenWithName("Tab")) {
                titles.add(tab.text);
                if (tab.getAttributeWithName("Id").equals(node.getAttributeWithName("Current"))) {
                    startingPosition = i;
                }
                i++;
            }
        }

        @Override
        protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
            return new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return new Fragment();
                }

                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
            };
        }
    }

    @Test
    public void theTabsComeFromTheFeedAndTheCurrentOneShowsFirst() throws Exception {
        LocalServer.start();
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.titles.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Stats", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Stats", activity.getAnalyticsMinorString());
    }
}
