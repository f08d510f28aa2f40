/*
 * Loads a schedule feed off the main thread and shows all its games as fixture rows, in a vertical
 * list. loadGames cancels any earlier load and starts a new one, fetching and parsing on the io
 * scheduler and drawing on the main thread. Window attach and detach manage the subscription:
 * detaching during a load cancels it but keeps the path, so the next attach reloads it, while
 * detaching after a load has finished forgets the path. After each successful load the listener
 * hears whether any game came back.
 */
package com.belravel.nba.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.FeedLoader;
import com.belravel.common.android.util.DLog;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.fixtures.LFPFixturesDataAdapter;
import com.belravel.nba.mobile.schedule.data.GameSection;
import com.belravel.nba.mobile.schedule.data.ScheduleData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The games of a schedule feed (base_url + path, read as ScheduleData) as fixture rows; its
 * listener hears whether the list came back empty.
 */
public class CurrentGamesView extends RecyclerView {

    /**
     * Both callbacks run on the main thread after a successful load; a failed load calls neither.
     */
    public interface OnGamesListEmptyListener {
        void onGamesListIsEmpty(CurrentGamesView gamesView);

        void onGamesListBecameNonEmpty(CurrentGamesView gamesView);
    }

    private OnGamesListEmptyListener onGamesListEmptyListener;
    /**
     * The current or last load. In RxJava 1 a finished load counts as unsubscribed, and
     * onDetachedFromWindow tells the two cases apart this way.
     */
    private Subscription subscription;
    /**
     * The path of the last requested load, kept so that attaching can restart a load cut off by a
     * detach.
     */
    private String loadingPath;

    public CurrentGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnGamesListEmptyListener(OnGamesListEmptyListener listener) {
        onGamesListEmptyListener = listener;
    }

    /** Loads the games; a load still running is dropped. */
    public void loadGames(String path) {
        final Context context = getContext().getApplicationContext();
        // The feed url is base_url with the path appended as is, so the path must carry its own
        // leading separator if the base has none.
        final String url = context.getString(R.string.base_url) + path;
        loadingPath = path;
        // Cancelled first, so an older response can never overwrite a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.fromCallable(new Callable<ScheduleData>() {
                    @Override
                    public ScheduleData call() throws Exception {
                        // Fetching and parsing both run on the io thread; any exception they throw
                        // goes to the error action.
                        return FeedLoader.parse(FeedLoader.fetch(context, url, null, null, false), ScheduleData.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScheduleData>() {
                    @Override
                    public void call(ScheduleData schedule) {
                        showGames(schedule);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only logged; the list and the listener are left as they
                        // were.
                        DLog.e("Games not loaded from " + url, throwable);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when a path is known and no subscription is held, which is the state a
        // detach during a load leaves.
        if (subscription == null && loadingPath != null) {
            loadGames(loadingPath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching during a load cancels it and clears the subscription but keeps the path for
        // the next attach. Detaching after a load has ended forgets the path, and the kept
        // subscription then stops onAttachedToWindow from reloading.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        } else {
            loadingPath = null;
        }
        super.onDetachedFromWindow();
    }

    private void showGames(ScheduleData schedule) {
        ArrayList<ScheduleGame> games = new ArrayList<>();
        // Sections are flattened in feed order; their boundaries do not appear in the list.
        for (GameSection section : schedule) {
            games.addAll(section);
        }
        // Each load sets a new adapter, built with the schedule's team.
        setAdapter(new LFPFixturesDataAdapter(games, getContext(), schedule.team));
        if (onGamesListEmptyListener != null) {
            // Called after every load, so onGamesListBecameNonEmpty also fires when the list was
            // already non-empty.
            if (games.isEmpty()) {
                onGamesListEmptyListener.onGamesListIsEmpty(this);
            } else {
                onGamesListEmptyListener.onGamesListBecameNonEmpty(this);
            }
        }
    }
}
