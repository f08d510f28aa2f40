/*
 * Shows a media feed as a two-column grid in a RecyclerView that it builds in code. It gives its
 * base loader the feed path from its arguments and MediaData as the type to parse. onDataAvailable
 * then flattens every group, in feed order, into the one adapter that the fragment keeps for its
 * whole life. The first item spans both columns, so it stands alone as a header-sized tile. The
 * analytics major is read from the arguments as given, with no fallback.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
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
 * The media list of an aggregate page (MixedMediaListActivity): the media feed at base_url +
 * mediaPath, all its groups in one two-column grid whose first item spans the row. The page's
 * card feed (cardPath) is kept for the card list that goes with it.
 */
public class MixedMediaListFragment extends RxLoadingFragment<MediaData> {

    public static final String TAG = "MixedMediaListFragment";

    private static final String ARG_MEDIA_PATH = "mixed media path";
    private static final String ARG_CARD_PATH = "mixed card path";
    private static final String ARG_MAJOR = "mixed analytics major";

    /**
     * Created with the fragment and not with the view, so a recreated view gets the same adapter
     * and the items it already holds.
     */
    private final LaLigaMediaAdapter adapter = new LaLigaMediaAdapter();

    public static MixedMediaListFragment newInstance(String mediaPath, String cardPath, String analyticsMajor) {
        MixedMediaListFragment fragment = new MixedMediaListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MEDIA_PATH, mediaPath);
        args.putString(ARG_CARD_PATH, cardPath);
        args.putString(ARG_MAJOR, analyticsMajor);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.mixed_media_list);
        // Two spans per row. The lookup gives position 0 both spans and every other item one. For
        // example, five items lay out as item 0 alone, then 1 and 2, then 3 and 4.
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // requireArguments throws if the fragment was made without arguments; a missing path
        // becomes "" and is passed on unchanged.
        return Observable.just(requireArguments().getString(ARG_MEDIA_PATH, ""));
    }

    @Override
    protected Class<MediaData> getClazz() {
        return MediaData.class;
    }

    @Override
    public String getAnalyticsMajorString() {
        // May return null when newInstance was given a null major, unlike HomeWebsiteFragment,
        // which falls back to "WEB".
        return requireArguments().getString(ARG_MAJOR);
    }

    @Override
    protected void onDataAvailable(MediaData data) {
        // Group boundaries are dropped: groups of 3 and 2 items become one list of 5, and only the
        // first item spans the row.
        List<MediaItem> items = new ArrayList<>();
        for (MediaGroup group : data) {
            items.addAll(group);
        }
        // Each load replaces the whole item set, and notifyDataSetChanged redraws every tile.
        adapter.setItems(items.toArray(new MediaItem[0]));
        adapter.notifyDataSetChanged();
    }
}
