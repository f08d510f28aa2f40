/*
 * Launches the home activity with a VIEW intent whose url query parameter holds an encoded yc:
 * link. It then checks that the next activity started is a WebActivity with the inner link's url.
 * Uri.encode keeps the inner link's ? and & inside the single url parameter, so title stays a
 * parameter of the yc: link and not of the outer one.
 */
package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.startup.InitializationProvider;

import com.belravel.nba.mobile.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalServer;

/** A shared app link with ?url= given to the launcher opens the feature its yc: link names. */
@RunWith(RobolectricTestRunner.class)
public class NBAHomeDeepLinkTest {

    @Test
    public void appLinkWithUrlOpensItsFeature() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/open?url="
                + Uri.encode("yc://feature/WEB?url=http://localhost:8089/web/terms.html&title=Terms")));
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class, link).setup().get();

        // The activity is read right after setup, so the link must be handled while the home
        // activity is being created.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8089/web/terms.html", started.getStringExtra(WebActivity.EXTRA_URL));
    }
}
