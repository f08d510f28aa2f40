package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.fragment.YinzSupportFragment;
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
 * A page that loads one feed: base_url + path + id (or the url it gives), with its extra query
 * parameters and headers, parsed into getClazz() (a Node, or a class built from one). The result
 * is delivered to onDataAvailable on the main thread, and reloaded every AUTO_UPDATE_MILLIS for
 * as long as shouldAutoUpdate() says so. The first load starts when the view exists.
 */
public abstract class RxLoadingFragment<T> extends YinzSupportFragment {

    public static long AUTO_UPDATE_MILLIS = 30000;

    /** The league whose feeds the page reads, from the host's league extra; null for the app's. */
    protected String leagueParam;

    private Subscription loadSubscription;
    private Subscription updateSubscription;

    protected abstract void onDataAvailable(T data);

    protected abstract Class<T> getClazz();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof com.belravel.common.android.activity.YinzActivity) {
            leagueParam = ((com.belravel.common.android.activity.YinzActivity) getActivity()).getOverrideLeagueString();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateViews();
        loadData();
    }

    @Override
    public void onDestroyView() {
        cancel();
        super.onDestroyView();
    }

    /** Whether the page reloads its feed every AUTO_UPDATE_MILLIS; asked after each load. */
    public boolean shouldAutoUpdate() {
        return false;
    }

    /** The feed path (a string resource's value); with getLoadingIdObservable() makes the url. */
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just(null);
    }

    protected Observable<String> getLoadingIdObservable() {
        return Observable.just("");
    }

    /** The feed url: base_url + path + id unless overridden. */
    protected Observable<String> getLoadingUrlObservable() {
        return Observable.zip(getLoadingPathObservable(), getLoadingIdObservable(), (path, id) -> {
            if (path == null) {
                throw new IllegalStateException(getClass().getSimpleName() + " names no loading path");
            }
            return getString(R.string.base_url) + path + (id == null ? "" : id);
        });
    }

    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return Observable.just((Map<String, String>) new HashMap<String, String>());
    }

    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.just(false);
    }

    /** (Re)loads the feed now; a load still running is dropped. */
    public void loadData() {
        cancel();
        if (getContext() == null) {
            return;
        }
        final android.content.Context context = getContext().getApplicationContext();
        final Class<T> clazz = getClazz();
        showSpinner();
        loadSubscription = Observable.zip(getLoadingUrlObservable(), getAdditionalParametersMapObservable(),
                        getAdditionalHeadersObservable(), getShouldAddGeoParametersObservable(),
                        (url, params, headers, geo) -> new Object[]{url, params, headers, geo})
                .observeOn(Schedulers.io())
                .map(new Func1<Object[], T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T call(Object[] request) {
                        try {
                            byte[] body = FeedLoader.fetch(context, (String) request[0], (Map<String, String>) request[1],
                                    (Map<String, String>) request[2], Boolean.TRUE.equals(request[3]));
                            return FeedLoader.parse(body, clazz);
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T data) {
                        hideSpinner();
                        if (isAdded()) {
                            onDataAvailable(data);
                            scheduleUpdate();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideSpinner();
                        DLog.e("Feed not loaded in " + getClass().getSimpleName(), throwable);
                        if (isAdded()) {
                            scheduleUpdate();
                        }
                    }
                });
    }

    private void scheduleUpdate() {
        if (!shouldAutoUpdate()) {
            return;
        }
        updateSubscription = Observable.timer(AUTO_UPDATE_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (isAdded() && getView() != null) {
                            loadData();
                        }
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
