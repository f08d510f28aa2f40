package com.belravel.common.android.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.web.WebActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class YinzMenuActivityTest {

    public static class MenuScreen extends YinzMenuActivity {
    }

    @Test
    public void bottomTabsComeFromTheMenuFeedAndOpenTheirLinks() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        ExpandableNavigationMenu.enableBottomNavBar = true;
        MenuScreen activity = Robolectric.buildActivity(MenuScreen.class).setup().get();
        YinzBottomTabBar bar = activity.findViewById(R.id.yinz_bottom_tab_bar);
        for (int i = 0; i < 500 && bar.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // seven items, the iOS-only one dropped: four tabs and More
        assertEquals(6, activity.menuEntries.size());
        assertEquals(5, bar.getChildCount());
        String[] labels = {"Inicio", "Noticias", "Partidos", "Club", "Más"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) bar.getChildAt(i).findViewById(R.id.yinz_bottom_tab_label)).getText().toString());
        }
        // the Club entry keeps its phone child only
        NavigationSideMenuEntry club = activity.menuEntries.get(3);
        assertEquals(1, club.childEntries.size());
        assertEquals("yc://feature/PLANTILLA", club.childEntries.get(0).url);

        // the Noticias tab opens its link: a web page in WebActivity
        bar.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yc://feature/WEB?url=http://localhost:8089/news/index.html&title=Noticias", YinzMenuActivity.GET_YCURL.getYCUrlforIntent(next));
    }
}
