/*
 * Shows the club squad as a vertical RecyclerView list. onCreateView inflates the layout and binds
 * the list view. Data comes from the club-page address built in getLoadingUrlObservable.
 * onDataAvailable wraps the received node in SortRosterData and installs a fresh adapter and
 * layout manager. Auto-update is off. Both tracking methods post a "Club_Team-Roaster" screen-view
 * event on a named RxBus, but only when the matching tracking manager reports it is initialized.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.roster.data.SortRosterData;

import rx.Observable;

public class ClubSquadFragment extends RxLoadingFragment<Node> {

    @BindView(R.id.lfp_club_squad_list)
    RecyclerView squadRecyclerView;

    SortRosterData squadData;
    ClubSquadListAdapter clubSquadListAdapter;

    /**
     * Saved in onAttach so that onDataAvailable can build the adapter and layout manager with it.
     */
    Context mContext;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound list view.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View parent = inflater.inflate(R.layout.fragment_lfp_club_squad, container, false);

        // Binding must follow inflation, because it looks up the list view inside the inflated
        // parent.
        unbinder = ButterKnife.bind(this, parent);
        return parent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    protected void onDataAvailable(Node node) {
        // Needs the bound list view, so it assumes the view exists when data arrives. Each
        // delivery replaces the adapter and layout manager.
        squadData = new SortRosterData(node);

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

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    public static Fragment newInstance(LFPButtonData tab){
        return new ClubSquadFragment();
    }

    public static Fragment newInstance(){
        return new ClubSquadFragment();
    }

    /**
     * Releases the view bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view. A second unbind on the same binding throws IllegalStateException.
        this.unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_club_squad;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers the getString calls until subscription, so the address is read from
        // resources only when loading starts.
        return Observable.fromCallable(() -> getString(R.string.base_url) + getString(R.string.LOADING_PATH_CLUB_PAGE));
    }

    /**
     * Posts the squad screen view to the App Center tracking bus.
     */
    @Override
    public void trackScreenViewForAppCenter(Object extraInformation) {
        // When App Center tracking is not initialized, the event is not posted.
        if(AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Club_Team-Roaster"));
        }
    }

    /**
     * Posts the squad screen view to the Firebase tracking bus.
     */
    @Override
    public void trackScreenViewForFirebase(Object extraInformation) {
        if(FirebaseTrackingManager.isIsInitialized()) {
            // Same screen name as the App Center event, with an added "Club" section value.
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Club_Team-Roaster", "Club"));
        }
    }

    /**
     * Gets a string resource for analytics that describes the major tab here
     *
     * @return String resource id describing the major tab.
     */
    @Override
    public int getAnalyticsMajorResource() {
        return com.belravel.lfp.alc.R.string.analytics_res_major_club_roster;
    }
}
