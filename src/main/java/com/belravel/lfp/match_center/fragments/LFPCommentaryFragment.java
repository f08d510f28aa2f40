/*
 * Shows a match's play-by-play commentary as a vertical list, or a fallback message when the feed
 * has no entries. The game id comes in through the arguments bundle, and the loading base class is
 * given that id, a path from a string resource and Node as the expected type; onDataAvailable then
 * receives the loaded Node. Each non-null Node is wrapped in LFPPlaybyPlayData and pushed into the
 * adapter created in onCreateView, so the list keeps one adapter for the life of the view. Screen
 * views are reported to App Center and Firebase through named RxBus instances, and only for final
 * and live matches.
 */
package com.belravel.lfp.match_center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.data.LFPPlaybyPlayData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.match_center.adapters.LFPCommentaryDataAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.util.concurrent.Callable;

import rx.Observable;

public class LFPCommentaryFragment extends RxLoadingFragment<Node> {
    /**
     * Latest parsed feed. It is null until the first onDataAvailable, and the adapter is built
     * with this value if the view is created before any data arrives.
     */
    LFPPlaybyPlayData lfpPlaybyPlayData;
    LFPCommentaryDataAdapter lfpCommentaryDataAdapter;
    RecyclerView commentaryRecyclerView;
    TextView commentaryUnavailable;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled only when the id observable runs, so getAnalyticsMinorString returns an empty string
     * before that.
     */
    String gameLoadingId = "";
    private static final String ARG_ID = "ARG_GAME_ID";


    /**
     * The id is stored with putSerializable and read back with getString, which works because the
     * value is a String.
     */
    public static Fragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ID, gameId);

        Fragment frag = new LFPCommentaryFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lfp_commentary, container, false);
        commentaryRecyclerView = (RecyclerView) v.findViewById(R.id.commentary_list);
        commentaryUnavailable = v.findViewById(R.id.commentary_unavailable);
        // Built with whatever feed is already parsed. Later feeds reach it through updateData in
        // onDataAvailable, not through a new adapter.
        lfpCommentaryDataAdapter = new LFPCommentaryDataAdapter(lfpPlaybyPlayData, getActivity().getBaseContext());
        mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        commentaryRecyclerView.setLayoutManager(mLayoutManager);
        commentaryRecyclerView.setAdapter(lfpCommentaryDataAdapter);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDataAvailable(Node data) {
        // A null Node is ignored, and the list and the message stay as they were.
        if (data != null) {
            lfpPlaybyPlayData = new LFPPlaybyPlayData(data);
            if (lfpPlaybyPlayData.size() > 0) {
                // Hides the fallback message only if an earlier empty feed showed it, then
                // refreshes the whole list with the new entries.
                if (commentaryUnavailable.getVisibility() == View.VISIBLE)
                    commentaryUnavailable.setVisibility(View.GONE);
                lfpCommentaryDataAdapter.updateData(lfpPlaybyPlayData);
                lfpCommentaryDataAdapter.notifyDataSetChanged();
            } else {
                // An empty feed shows the message text carried by the feed itself, and the adapter
                // keeps its previous entries.
                commentaryUnavailable.setText(lfpPlaybyPlayData.unavailableText);
                commentaryUnavailable.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {

        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Wrapped in a callable so the resource lookup happens when the observable is
                // subscribed, not when it is built.
                return getString(R.string.LOADING_PATH_LALIGA_COMMENTARY);

            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Expects the arguments set by newInstance. As a side effect, the id is cached for
                // analytics.
                Bundle bundle = getArguments();
                gameLoadingId = bundle.getString(ARG_ID);
                return gameLoadingId;
            }
        });
    }

    @Override
    protected void populateViews() {
        super.populateViews();
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_commentary;
    }

    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public void trackScreenViewForAppCenter(Object data) {

        // The data must be a BoxScoreData, and any other type throws ClassCastException. FINAL
        // maps to the post-match timeline label and CURRENT to the live tracker label; any other
        // state posts nothing. The last field joins the tri codes home first, so ABC and XYZ give
        // ABC-XYZ.
        BoxScoreData boxScoreData = (BoxScoreData) data;
        if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
            if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Match-Center_PostMatch_Timeline", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
            } else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Match-Center_LiveMatch_Tracker", boxScoreData.roundName, null, boxScoreData.competitionName,  boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
            }
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object data) {

        // Uses the same state-to-label mapping as the App Center method, with an extra
        // Match-Center section argument on each event.
        BoxScoreData boxScoreData = (BoxScoreData) data;
        if (FirebaseTrackingManager.isIsInitialized() && boxScoreData != null) {
            if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Match-Center_PostMatch_Timeline", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode, "Match-Center"));
            } else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Match-Center_LiveMatch_Tracker", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode, "Match-Center"));
            }
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_commentary;
    }
}
