package com.belravel.nba.mobile.calendar.events.db;

import android.content.Context;

import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The app's store of venue events (shared preferences "venue events"): the event cards of the
 * last cards load, as JSON, with the time they were stored; refreshed when older than MAX_AGE_MS.
 */
public class EventDataHelper {

    static final String PREFS = "venue events";
    static final long MAX_AGE_MS = 60 * 60 * 1000;

    public static boolean eventsNeedUpdated(Context context) {
        return System.currentTimeMillis() - context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("updated", 0) > MAX_AGE_MS;
    }

    /** Stores the events when subscribed; emits whether they were written. */
    public static Observable<Boolean> getUpdateEventListObservable(final Context context, final List<VenueEvent> events) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString("events", new Gson().toJson(events))
                        .putLong("updated", System.currentTimeMillis())
                        .commit();
            }
        });
    }
}
