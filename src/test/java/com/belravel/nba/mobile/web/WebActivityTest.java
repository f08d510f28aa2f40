/*
 * Builds WebActivity from an intent with URL and title extras. It checks that the WebView loaded
 * that URL, that the title shows, and that the loading frame ends hidden.
 */
package com.belravel.nba.mobile.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.belravel.lfp.alc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePageOfItsExtraUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // The extra keys are plain string literals, so they must match the keys WebActivity reads
        // exactly.
        intent.putExtra("Web activity extra url", "http://localhost:8089/web/terms.html");
        intent.putExtra("Web activity extra title", "Buy Tickets");

        // setup() runs create, start and resume, so the page load and title are in place before
        // the asserts.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://localhost:8089/web/terms.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Buy Tickets", activity.getTitle().toString());
        // the page is left usable: no grey loading frame over it
        assertEquals(View.GONE, activity.findViewById(R.id.yinz_menu_activity_spinner_frame).getVisibility());
    }
}
