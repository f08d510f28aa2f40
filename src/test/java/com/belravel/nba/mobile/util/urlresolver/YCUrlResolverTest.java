package com.belravel.nba.mobile.util.urlresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.media.MixedMediaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    @Test
    public void aFeatureLinkOpensTheScreenOfItsResolver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The two-argument call launches the screen itself; the test reads the launch back from
        // the activity's shadow.
        YCUrlResolver.get().resolveUrl("yc://feature/AGGREGATE?title=Videos&mediaPath=media/videos&majorResource=VIDEOS", activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MixedMediaListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Videos", started.getStringExtra(MixedMediaListActivity.EXTRA_TITLE));
        assertEquals("media/videos", started.getStringExtra(MixedMediaListActivity.EXTRA_MEDIA_PATH));
        assertEquals("VIDEOS", started.getStringExtra(MixedMediaListActivity.EXTRA_MAJOR));
    }

    @Test
    public void theSignInLinkOfTheAccountManagerOpensItsLandingPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        YCUrlResolver.get().resolveUrl("yc://feature/SSO_LANDING?type=REFRESH_TICKET", activity);

        // the account manager's landing page, or the one the app's start-up set in its place
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The expected intent is built from the same type value, and only the components are
        // compared.
        Intent landing = BelravelAccountManager.initLandingPage(activity, "REFRESH_TICKET", null, false);
        assertEquals(landing.getComponent(), started.getComponent());
    }

    @Test
    public void anUnknownFeatureIsNotSupportedAndOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/NO_SUCH_FEATURE"), activity));
        // A supported WEB link is checked beside the unknown feature, so the false above cannot
        // come from a check that rejects every link.
        assertTrue(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/WEB?url=http://localhost:8089/"), activity));
        assertNull(YCUrlResolver.get().resolveUrl("yc://feature/NO_SUCH_FEATURE?id=1", activity));
        // Null shows that resolving the unknown link started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
