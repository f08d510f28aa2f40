package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RxLoadingTest {

    public static class Host extends YinzMenuActivity {
    }

    public static class FeedFragment extends RxLoadingFragment<Node> {
        String path = "framework/sample.xml";
        boolean autoUpdate;
        int loads;
        Node data;
        Looper deliveredOn;

        @Override
        protected void onDataAvailable(Node data) {
            this.data = data;
            loads++;
            deliveredOn = Looper.myLooper();
        }

        @Override
        public boolean shouldAutoUpdate() {
            return autoUpdate;
        }

        @Override
        protected Class<Node> getClazz() {
            return Node.class;
        }

        @Override
        protected Observable<String> getLoadingPathObservable() {
            return Observable.just(path);
        }

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            return new View(inflater.getContext());
        }
    }

    /** A feed model built from the Node, as the app's data classes are. */
    public static class Sample {
        final String title;

        public Sample(Node node) {
            title = node.getTextForChild("Title");
        }
    }

    public static class FeedScreen extends RxLoadingActivity<Sample> {
        Sample data;
        Looper deliveredOn;

        @Override
        protected void onDataAvailable(Sample data) {
            this.data = data;
            deliveredOn = Looper.myLooper();
        }

        @Override
        protected Class<Sample> getClazz() {
            return Sample.class;
        }

        @Override
        protected Observable<String> getLoadingUrlObservable() {
            return Observable.just(getString(R.string.base_url) + "framework/sample.xml");
        }
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        ExpandableNavigationMenu.enableBottomNavBar = false;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fragmentGetsTheParsedFeedOnTheMainThreadAndPolls() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FeedFragment fragment = new FeedFragment();
        fragment.autoUpdate = true;
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitNow();
        await(() -> fragment.data != null);

        assertEquals("Jornada 1", fragment.data.getTextForChild("Title"));
        assertEquals(2, fragment.data.getChildrenWithName("Item").size());
        assertSame(Looper.getMainLooper(), fragment.deliveredOn);
        assertEquals(View.GONE, host.findViewById(R.id.yinz_menu_activity_spinner_frame).getVisibility());

        // while shouldAutoUpdate() holds, the feed is read again every AUTO_UPDATE_MILLIS
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(RxLoadingFragment.AUTO_UPDATE_MILLIS));
        await(() -> fragment.loads == 2);
        assertEquals(2, fragment.loads);
    }

    @Test
    public void missingFeedDeliversNothingAndHidesTheSpinner() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FeedFragment fragment = new FeedFragment();
        fragment.path = "framework/missing.xml";
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitNow();
        View spinnerFrame = host.findViewById(R.id.yinz_menu_activity_spinner_frame);
        assertEquals(View.VISIBLE, spinnerFrame.getVisibility());
        await(() -> spinnerFrame.getVisibility() == View.GONE);

        assertEquals(View.GONE, spinnerFrame.getVisibility());
        assertNull(fragment.data);
    }

    @Test
    public void activityGetsTheParsedFeedOnTheMainThread() throws Exception {
        FeedScreen screen = Robolectric.buildActivity(FeedScreen.class).setup().get();
        await(() -> screen.data != null);

        assertEquals("Jornada 1", screen.data.title);
        assertSame(Looper.getMainLooper(), screen.deliveredOn);
    }
}
