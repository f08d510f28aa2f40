package com.belravel.common.android.network;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Runs one OkHttp request off the main thread and hands its response, or the failure, to a callback on the main thread. */
public class RxAsyncNetworkTask {

    public interface Callback {
        void onResponse(Response response);

        void onFailure(IOException e);
    }

    private final Request request;

    public RxAsyncNetworkTask(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        Observable.fromCallable(() -> OkConnectionFactory.getOkHttpClient().newCall(request).execute())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, error -> callback.onFailure(
                        error instanceof IOException ? (IOException) error : new IOException(error)));
    }
}
