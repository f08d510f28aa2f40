package com.belravel.common.android.fragment;

import android.app.Activity;
import android.content.Context;

import com.belravel.common.android.loading.FeedLoader;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.alc.R;

import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads one feed for a screen: the canned raw resource when cannedEnabled(), else getLoadingUrl()
 * or base_url + getString(getLoadingPath()) + getLoadingId(). The body goes to loadCallback (XML)
 * or loadJSONCallback (JSON) on a background thread, then populateCallback runs on the main thread.
 */
public abstract class DataLoader {

    /** What a screen does with a loaded feed. */
    public interface LoadFunctionWrapper {
        void loadCallback(Node node);

        void loadJSONCallback(String fileContents);

        void populateCallback();
    }

    private final int cannedLoadingId;
    private final Activity activity;
    private boolean reportLocation;
    private boolean loaded;

    public DataLoader(int cannedLoadingId, Activity activity) {
        this.cannedLoadingId = cannedLoadingId;
        this.activity = activity;
    }

    /** Raw resource holding a canned copy of the feed; 0 when there is none. */
    public int getCannedLoadingId() {
        return cannedLoadingId;
    }

    protected abstract boolean cannedEnabled();

    /** String resource with the feed path. */
    protected abstract int getLoadingPath();

    /** A full url, or null to build it from base_url, the path and the id. */
    protected abstract String getLoadingUrl();

    protected String getLoadingId() {
        return "";
    }

    /** Whether the feed must be loaded again when it already was. */
    protected abstract boolean loadRequired();

    /** Sends the device location with the request. */
    public void reportLocationParameters(boolean report) {
        reportLocation = report;
    }

    /** Loads the feed unless it was loaded and neither force nor loadRequired() asks again. */
    public void dispatchLoad(final LoadFunctionWrapper wrapper, boolean force) {
        if (loaded && !force && !loadRequired()) {
            return;
        }
        final Context context = activity.getApplicationContext();
        Observable.fromCallable(() -> {
                    byte[] body;
                    if (cannedEnabled() && getCannedLoadingId() != 0) {
                        body = readRaw(context, getCannedLoadingId());
                    } else {
                        String url = getLoadingUrl();
                        if (url == null) {
                            String id = getLoadingId();
                            url = context.getString(R.string.base_url) + context.getString(getLoadingPath()) + (id == null ? "" : id);
                        }
                        body = FeedLoader.fetch(context, url, null, null, reportLocation);
                    }
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{") || text.startsWith("[")) {
                        wrapper.loadJSONCallback(text);
                    } else {
                        Node node = NodeFactory.nodeFromBytes(body);
                        wrapper.loadCallback(node != null ? node : new Node());
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        loaded = true;
                        if (!activity.isFinishing()) {
                            wrapper.populateCallback();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.e("DataLoader: feed not loaded", throwable);
                    }
                });
    }

    private static byte[] readRaw(Context context, int id) throws java.io.IOException {
        try (java.io.InputStream in = context.getResources().openRawResource(id)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
