/*
 * Supplies the RxLoadingFragment hooks: the loading path, id and data class that describe the
 * MediaData feed, automatic updates, and onDataAvailable, which flattens the loaded groups into
 * one array for the adapter. Settings travel in the arguments set by newInstance, so they come
 * back when the fragment is recreated. The view is a RecyclerView built in code with a two-column
 * grid.
 */
package com.belravel.lfp.common.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A news tab of the home media pages: the media feed base_url + LOADING_PATH_NEWS + feed id (or the
 * forced level-2 path when one is given) as a two-column grid of LaLigaMediaAdapter tiles. With
 * top stories the first item spans the full width.
 */
public class LaLigaNewsFragment extends RxLoadingFragment<MediaData> {

    private static final String ARG_FEED_ID = "news feed id";
    private static final String ARG_TITLE = "news title";
    private static final String ARG_FORCE_PATH = "news forced level 2 path";
    private static final String ARG_TOP_STORIES = "news shows top stories";
    private static final String ARG_BOTTOM_SUMMARY = "news shows bottom summary";

    private RecyclerView list;
    /**
     * The adapter lives as long as the fragment, not the view, so a rebuilt list gets the last
     * loaded items back.
     */
    private final LaLigaMediaAdapter adapter = new LaLigaMediaAdapter();

    public static LaLigaNewsFragment newInstance(String feedId, String title, String forceLevel2ProtoPath, boolean showsTopStories, boolean showsBottomSummary) {
        LaLigaNewsFragment fragment = new LaLigaNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FEED_ID, feedId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_FORCE_PATH, forceLevel2ProtoPath);
        args.putBoolean(ARG_TOP_STORIES, showsTopStories);
        args.putBoolean(ARG_BOTTOM_SUMMARY, showsBottomSummary);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        // A fixed id lets the RecyclerView save and restore its scroll position.
        list.setId(R.id.la_liga_news_list);
        final boolean topStories = requireArguments().getBoolean(ARG_TOP_STORIES);
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With top stories, position 0 takes both columns and every later item takes one,
                // so items 1 and 2 share the second row.
                return topStories && position == 0 ? 2 : 1;
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        String forced = requireArguments().getString(ARG_FORCE_PATH);
        // A non-empty forced path replaces LOADING_PATH_NEWS; TextUtils.isEmpty treats null and ""
        // both as absent.
        return Observable.just(TextUtils.isEmpty(forced) ? getString(R.string.LOADING_PATH_NEWS) : forced);
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        String forced = requireArguments().getString(ARG_FORCE_PATH);
        // Matches the path choice: with a forced path the id is "" and the feed id is dropped;
        // without one, a missing feed id also gives "".
        return Observable.just(TextUtils.isEmpty(forced) ? requireArguments().getString(ARG_FEED_ID, "") : "");
    }

    @Override
    protected Class<MediaData> getClazz() {
        return MediaData.class;
    }

    @Override
    public boolean shouldAutoUpdate() {
        // Opts this feed into the base class's automatic updates.
        return true;
    }

    @Override
    protected void onDataAvailable(MediaData data) {
        List<MediaItem> items = new ArrayList<>();
        // MediaData iterates as MediaGroups and each group as MediaItems, joined in feed order, so
        // groups of 3 and 2 items give 5 tiles.
        for (MediaGroup group : data) {
            items.addAll(group);
        }
        adapter.setItems(items.toArray(new MediaItem[0]));
        // setItems doesn't redraw, so the whole list is refreshed here.
        adapter.notifyDataSetChanged();
    }
}
