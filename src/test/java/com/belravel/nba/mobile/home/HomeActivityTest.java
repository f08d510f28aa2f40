package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LocalServer;

/** The headline photo thread loads the feature photos and takes the first one in turn. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void headlinePhotosRotateFromTheFeaturePhotoFeed() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        for (int i = 0; i < 100 && (home.headlinePhotoData == null || home.headlinePhotoData.size() != 1); i++) {
            Thread.sleep(50);
        }
        controller.pause();
        // config/feature_images.xml has two photos; the first is on show, one is left
        assertNotNull(home.headlinePhotoData);
        assertEquals(1, home.headlinePhotoData.size());
        assertEquals("http://localhost:8089/images/headline2.png", home.headlinePhotoData.get(0).url);
    }
}
