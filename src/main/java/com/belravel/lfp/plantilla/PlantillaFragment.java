/*
 * Shows the squad list for one competition in a RecyclerView, loading it through the
 * RxLoadingFragment base. newInstance stores a query parameter name and a competition id in the
 * arguments. onCreate reads them back, defaulting each to an empty string, and
 * getAdditionalParametersMapObservable sends them as one query pair when both are non-empty. When
 * a Node arrives in onDataAvailable, it is wrapped in SortRosterData and bound to a fresh
 * ClubSquadListAdapter. ButterKnife binds the list view in onCreateView and releases it in
 * onDestroyView. Screen views are posted to named RxBus instances only when the matching tracking
 * manager reports it is initialized.
 */
package com.belravel.lfp.plantilla;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.club.ClubSquadListAdapter;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.roster.data.SortRosterData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class PlantillaFragment extends RxLoadingFragment<Node>
{

    /**
     * Set in onAttach and used for the adapter and the layout manager.
     */
    Context mContext;
    private Unbinder unbinder;

    ClubSquadListAdapter clubSquadListAdapter;
    SortRosterData squadData;

    @BindView(R.id.lfp_club_squad_list)
    RecyclerView squadRecyclerView;

    /**
     * Name of the query parameter, paired with mCompId as its value; after onCreate each holds
     * either the argument or "".
     */
    public String mCompQueryParameter;
    public String mCompId;

    public static final String ARG_QUERY_PARAM = "query parameter key";
    public static final String ARG_QUERY_ID = "query param actual value";


    public PlantillaFragment(){


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_lfp_club_squad,container,false);
        // Kept so onDestroyView can clear the bound view field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Missing arguments or a missing key yield "", so the length checks in the parameter map
        // never see an unset field.
        if(arguments != null && arguments.containsKey(ARG_QUERY_PARAM)) {
            mCompQueryParameter = arguments.getString(ARG_QUERY_PARAM);
        }
        else {
            mCompQueryParameter = "";
        }

        if(arguments != null && arguments.containsKey(ARG_QUERY_ID)) {
            mCompId = arguments.getString(ARG_QUERY_ID);
        }
        else {
            mCompId = "";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Each delivery builds a new adapter and layout manager, then pushes the data and refreshes
     * the list.
     */
    @Override
    protected void onDataAvailable(Node itemNode) {
        squadData = new SortRosterData(itemNode);
        clubSquadListAdapter = new ClubSquadListAdapter(squadData, mContext);
        squadRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        squadRecyclerView.setAdapter(clubSquadListAdapter);
        clubSquadListAdapter.updateData(squadData);
        clubSquadListAdapter.notifyDataSetChanged();
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }


    /**
     * The values go into an arguments Bundle so they survive when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String queryParam, String compId) {

        Bundle bundle = new Bundle();
        PlantillaFragment pFragment = new PlantillaFragment();
        bundle.putString(ARG_QUERY_PARAM, queryParam);
        bundle.putString(ARG_QUERY_ID, compId);
        pFragment.setArguments(bundle);


        return pFragment;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding nulls squadRecyclerView; a second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_club_roster;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_club_squad;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers building the URL until subscription, so getString runs only then.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return PlantillaFragment.this.getString(R.string.base_url) + PlantillaFragment.this.getString(R.string.LOADING_PATH_CLUB_PAGE);
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {

                // For example, parameter "competition" with id "3" gives {competition=3}; if
                // either string is empty, the map stays empty and no extra parameter is sent.
                Map<String, String> additionalQueryParams = new HashMap<>(0);

                if(mCompQueryParameter.length() > 0 && mCompId.length() > 0)
                {
                    additionalQueryParams.put(mCompQueryParameter, mCompId);
                }
                return  additionalQueryParams;
            }
        });
    }

    @Override
    public void trackScreenViewForAppCenter(Object data) {
        if (AppCenterTrackingManager.isIsInitialized()) {
            // Every tab reports the same screen name.
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Club_Team-Roaster"));

        }
    }

    @Override
    public void trackScreenViewForFirebase(Object analyticsEvent) {
        if (FirebaseTrackingManager.isIsInitialized())
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Club_Team-Roaster", "Club"));

    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }
}
