/*
 * Loads one feed for a screen. loadData zips the subclass's url and parameter observables, fetches
 * and parses on the io scheduler, then hands the result to onDataAvailable on the main thread.
 * loadSubscription and updateSubscription hold the running load and the pending reload timer, and
 * cancel drops both, so each loadData call replaces earlier work and onDestroy ends it. The first
 * load starts in onCreate, and after each load, good or failed, a reload is timed if
 * shouldAutoUpdate() is true.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.lfp.alc.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A menu screen that loads one feed once its views exist: the url it gives (a full url, or a
 * file name under config_base_url), parsed into getClazz() and delivered to onDataAvailable on
 * the main thread, with the spinner shown meanwhile; reloaded every AUTO_UPDATE_MILLIS while
 * shouldAutoUpdate() says so.
 */
public abstract class RxLoadingActivity<T> extends YinzMenuActivity {

    /**
     * Public, static and not final, so it is shared by every subclass, and a change applies only
     * to timers started after it.
     */
    public static long AUTO_UPDATE_MILLIS = 30000;

    private Subscription loadSubscription;
    private Subscription updateSubscription;

    protected abstract void onDataAvailable(T data);

    protected abstract Class<T> getClazz();

    protected abstract Observable<String> getLoadingUrlObservable();

    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        cancel();
        super.onDestroy();
    }

    /** (Re)loads the feed now; a load still running is dropped. */
    public void loadData() {
        // Cancelling first keeps at most one load and one timer; without it an older load could
        // still deliver, or an older timer could start a second reload cycle.
        cancel();
        // Context, class and base url are read here on the main thread, so the io-thread step
        // below uses only these finals.
        final android.content.Context context = getApplicationContext();
        final Class<T> clazz = getClazz();
        final String configBase = getString(R.string.config_base_url);
        showSpinner();
        loadSubscription = Observable.zip(getLoadingUrlObservable(), getAdditionalParametersMapObservable(),
                        (url, params) -> new Object[]{url, params})
                .observeOn(Schedulers.io())
                .map(new Func1<Object[], T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T call(Object[] request) {
                        String url = (String) request[0];
                        // A url without "://" is taken as a file name, so "scores.xml" becomes
                        // config_base_url's value + "scores.xml"; a null url is passed on
                        // unchanged.
                        if (url != null && !url.contains("://")) {
                            url = configBase + url;
                        }
                        try {
                            return FeedLoader.parse(FeedLoader.fetch(context, url, (Map<String, String>) request[1], null, false), clazz);
                        } catch (java.io.IOException e) {
                            // Func1 cannot throw checked exceptions, so the wrapped IOException
                            // reaches the error action below.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T data) {
                        hideSpinner();
                        // Once the activity is finishing, the result is dropped and no reload is
                        // timed; the spinner is hidden either way.
                        if (!isFinishing()) {
                            onDataAvailable(data);
                            scheduleUpdate();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideSpinner();
                        DLog.e("Feed not loaded in " + getClass().getSimpleName(), throwable);
                        if (!isFinishing()) {
                            // A failed load is retried on the same timer when auto-update is on.
                            scheduleUpdate();
                        }
                    }
                });
    }

    private void scheduleUpdate() {
        // This is asked after every load, so a subclass can stop polling by returning false.
        if (!shouldAutoUpdate()) {
            return;
        }
        // A one-shot timer on the main thread; its loadData call cancels this subscription and
        // starts the next cycle.
        updateSubscription = Observable.timer(AUTO_UPDATE_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        loadData();
                    }
                });
    }

    private void cancel() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
            updateSubscription = null;
        }
    }
}
