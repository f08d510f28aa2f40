/*
 * Drives the media screens under Robolectric against the local server started by
 * LocalServer.start. The first test resolves an AGGREGATE link to MixedMediaListActivity and waits
 * for its list to fill. It taps an item to get a MediaItemResolverActivity intent carrying the id,
 * then waits for that resolver to start MediaActivity and checks what the player shows. It also
 * checks that an unknown id closes the resolver with nothing started. The second test shows the
 * option bottom sheet over a bare AppCompatActivity and checks that tapping an option opens its
 * link.
 */
package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;

/** The aggregate media list, a media item by id, the option sheet. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Polls at most 200 times, 25 ms apart (about 5 s), idling the main looper each pass so
     * results posted from background loads reach the UI before the check. On timeout it returns
     * quietly, so the assertion that follows each call is what reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The last idle flushes whatever the final background completion posted, even when the
        // loop stopped because the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aggregateLinkListsTheMediaFeedAndAnItemOpensByIdInThePlayer() throws Exception {
        // The server must be up before the link is resolved, because the list and the resolver
        // fetch their data from it.
        LocalServer.start();
        // Picasso takes its context from PicassoProvider, so the provider is set up before any
        // screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();

        // the AGGREGATE link opens the mixed list of its media feed, titled by the link
        Intent list = YCUrlResolver.get().resolveUrl("yc://feature/AGGREGATE?title=Videos&mediaPath=Media/aggregate.xml",
                app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        // With DO_NOT_LAUNCH the resolver only returns the intent, so the test builds the activity
        // itself in the next step.
        assertEquals(MixedMediaListActivity.class.getName(), list.getComponent().getClassName());
        MixedMediaListActivity listScreen = Robolectric.buildActivity(MixedMediaListActivity.class, list).setup().get();
        RecyclerView grid = listScreen.findViewById(R.id.mixed_media_list);
        // The feed loads in the background, so the adapter may be null or empty at first; the wait
        // ends once all three feed items are bound.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Videos", listScreen.getTitle().toString());

        // tapping the first item follows its link to the item by id, played in MediaActivity
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts the activity through the application, so its intent is taken from the
        // application's shadow.
        Intent byId = shadowOf(app).getNextStartedActivity();
        assertEquals("7", byId.getStringExtra(MediaItemResolverActivity.EXTRA_MEDIA_ID));
        // The controller is kept so the resolver's lifecycle can be driven after the player opens.
        ActivityController<MediaItemResolverActivity> resolver = Robolectric.buildActivity(MediaItemResolverActivity.class, byId).setup();
        ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedActivity removes the intent it returns, so the poll stores it in this
        // one-slot array rather than calling a second time.
        Intent[] played = new Intent[1];
        await(() -> (played[0] = shadowApp.getNextStartedActivity()) != null);
        assertEquals(MediaActivity.class.getName(), played[0].getComponent().getClassName());
        MediaActivity player = Robolectric.buildActivity(MediaActivity.class, played[0]).setup().get();
        assertEquals("Training session ahead of the derby", ((TextView) player.findViewById(R.id.media_title)).getText().toString());
        assertEquals("http://localhost:8089/media/7.mp4", shadowOf((android.webkit.WebView) player.findViewById(R.id.media_player)).getLastLoadedUrl());
        // back from the player, the resolver closes itself
        resolver.pause().resume();
        assertTrue(resolver.get().isFinishing());

        // an id the server doesn't know: nothing is played and the resolver closes
        MediaItemResolverActivity missing = Robolectric.buildActivity(MediaItemResolverActivity.class,
                new Intent(app, MediaItemResolverActivity.class).putExtra(MediaItemResolverActivity.EXTRA_MEDIA_ID, "404")).setup().get();
        await(missing::isFinishing);
        assertTrue(missing.isFinishing());
        // Earlier launches were already taken from the queue, so null here means this resolver
        // started nothing.
        assertEquals(null, shadowApp.getNextStartedActivity());
    }

    @Test
    public void optionSheetOpensTheChosenOptionsLink() throws Exception {
        // A bare AppCompatActivity is enough to supply the fragment manager the sheet is shown in.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<MediaMultiSelectOption> options = new ArrayList<>();
        options.add(new MediaMultiSelectOption("Read the story", "http://localhost:8089/share/7"));
        options.add(new MediaMultiSelectOption("Watch the video", "yc://feature/MEDIA_ITEM?id=7"));
        MediaMultiTypeSelectionBottomSheetDialogFragment sheet = MediaMultiTypeSelectionBottomSheetDialogFragment.newInstance("Training session", options);
        sheet.show(host.getSupportFragmentManager(), MediaMultiTypeSelectionBottomSheetDialogFragment.FRAGMENT_TAG);
        // show() commits a transaction, so the looper is idled before the dialog's views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = sheet.getDialog().findViewById(R.id.media_type_sel_dialog_title);
        assertEquals("Training session", title.getText().toString());
        RecyclerView list = sheet.getDialog().findViewById(R.id.media_type_sel_dialog_list);
        assertEquals(2, list.getChildCount());
        // Child 1 is the second option, the one with the MEDIA_ITEM link.
        TextView watch = list.getChildAt(1).findViewById(R.id.media_type_sel_item_txt);
        assertEquals("Watch the video", watch.getText().toString());
        watch.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(host).getNextStartedActivity();
        // The MEDIA_ITEM link is expected to resolve to the resolver screen with its id as an
        // extra.
        assertEquals(MediaItemResolverActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra(MediaItemResolverActivity.EXTRA_MEDIA_ID));
        // Either outcome passes: the dismissal may still be in progress or may already have
        // removed the sheet.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }
}
