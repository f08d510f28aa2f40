package com.belravel.nba.mobile.home.cards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.startup.InitializationProvider;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stubs.server.LocalServer;

/** The home page as the app starts it, against the server stand-in, and its cards list. */
final class HomeCardsTestSupport {

    static NBAHomeActivity home;

    /** Starts the launcher and waits for the cards list below the headline to fill. */
    static NBAHomeActivity startHome() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(NBAHomeActivity.class, launch).setup().get();
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
        return home;
    }

    /** startHome, then waits for the standings card's table: its first arrival rebinds every card. */
    static NBAHomeActivity startHomeSettled() throws Exception {
        startHome();
        text(cardTitled("Standings"), "Harbour CF");
        return home;
    }

    static RecyclerView list() {
        return home.findViewById(R.id.card_activity_recycler_view);
    }

    /**
     * The first card, scrolled to the top of the list, that passes the check: cards above it that grow
     * as their feeds answer then do not push it out of view (and out of the list).
     */
    static View card(Predicate<View> check) {
        RecyclerView list = list();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = null;
            for (int frames = 0; holder == null && frames < 10; frames++) {
                ((StaggeredGridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                holder = list.findViewHolderForAdapterPosition(i);
            }
            if (holder != null && check.test(holder.itemView)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no such card");
    }

    static View cardTitled(String title) {
        return card(v -> {
            TextView header = v.findViewById(R.id.card_view_header_title);
            return header != null && header.isShown() && title.contentEquals(header.getText());
        });
    }

    /** Waits for the card to show the text and returns the view that shows it. */
    static TextView text(View card, String text) throws Exception {
        waitFor(() -> find(card, text) != null);
        return find(card, text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Taps the view (or the nearest of its parents that listens to taps); returns the screen it starts. */
    static Intent tap(View view) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(home).getNextStartedActivity() != null || shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far (the onboarding) are not the tap's
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        return started != null ? started : shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (at most 15 s), letting the clock move on. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
