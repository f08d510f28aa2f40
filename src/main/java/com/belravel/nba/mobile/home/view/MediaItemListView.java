/*
 * A vertical layout: a RecyclerView of media tiles, with a "more" text below it that stays hidden
 * until setYCURL gets a link. loadMediaItems cancels any earlier load, fetches and parses the feed
 * on the io scheduler, and on the main thread flattens all groups into the one adapter.
 * pendingPath marks a load that has started but not ended: a detach cancels the running load, and
 * the next attach restarts it. A finished or failed load clears the mark, so it is never repeated.
 */
package com.belravel.nba.mobile.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.FeedLoader;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The items of a media feed (base_url + path) as a list of news tiles, with a "more" button under
 * them once it is given a link (setYCURL).
 */
public class MediaItemListView extends LinearLayout {

    /**
     * Its layout manager comes from createLayoutManager, which subclasses override to change the
     * arrangement.
     */
    private final RecyclerView list;
    private final TextView more;
    private final LaLigaMediaAdapter adapter = new LaLigaMediaAdapter();
    private Subscription subscription;
    /**
     * Set when a load starts and cleared when it ends, whether it succeeds or fails; a non-null
     * value on attach means a detach cut the load off.
     */
    private String pendingPath;

    public MediaItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        list = new RecyclerView(context);
        list.setLayoutManager(createLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        more = new TextView(context);
        more.setText(R.string.home_cards_more);
        // setPadding takes pixels, so this spacing does not scale with screen density.
        more.setPadding(24, 24, 24, 24);
        more.setVisibility(GONE);
        addView(more);
    }

    /**
     * Called from the constructor before subclass fields are set; overrides must use only the
     * given context.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /** The link the "more" button opens. */
    public void setYCURL(final String url) {
        // A null or empty link hides the button; any other link shows it.
        more.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves the url captured when setYCURL was called; a later call replaces both
                // the url and the listener.
                YCUrlResolver.get().resolveUrl(new YCUrl(url), v.getContext());
            }
        });
    }

    /** Loads the items; a load still running is dropped. */
    public void loadMediaItems(String path) {
        final Context context = getContext().getApplicationContext();
        final String url = context.getString(R.string.base_url) + path;
        // Cancelled first, so a slower earlier response cannot replace newer items.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        pendingPath = path;
        subscription = Observable.fromCallable(new Callable<MediaData>() {
                    @Override
                    public MediaData call() throws Exception {
                        return FeedLoader.parse(FeedLoader.fetch(context, url, null, null, false), MediaData.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MediaData>() {
                    @Override
                    public void call(MediaData media) {
                        // Cleared on success, so a later attach does not fetch the same feed
                        // again.
                        pendingPath = null;
                        ArrayList<MediaItem> items = new ArrayList<>();
                        for (MediaGroup group : media) {
                            items.addAll(group);
                        }
                        // Groups are flattened in feed order, and the whole item set is replaced
                        // each time.
                        adapter.setItems(items.toArray(new MediaItem[0]));
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Cleared on failure too, so a failed load is logged and never retried by
                        // a later attach.
                        pendingPath = null;
                        DLog.e("Media not loaded from " + url, throwable);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription is null here only after a detach cleared it, so this restarts exactly
        // the load that was cut off.
        if (pendingPath != null && subscription == null) {
            loadMediaItems(pendingPath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a running load without touching pendingPath, which keeps the path for
        // onAttachedToWindow.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }
}
