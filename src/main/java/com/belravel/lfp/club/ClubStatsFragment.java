/*
 * Shows a club's team statistics: the base loading fragment fetches a document from a URL built
 * out of two string resources, and onDataAvailable parses it into TeamData. The parsed data fills
 * a horizontal stats strip, a sectioned stats block and the competition logo. A resource key from
 * the arguments, and the parsed team id, become the analytics major and minor strings. ButterKnife
 * binds the three views in onCreateView and clears them in onDestroyView. Callers set
 * calledFromFixtures to hide the logo and use the fixtures variants of screen tracking.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.common.views.LaLigaBoxScoreStats;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import java.util.concurrent.Callable;

import rx.Observable;

public class ClubStatsFragment extends RxLoadingFragment<Node> {

    /* Club Resource Major Key */
    public static final String ARG_RES_MAJOR = "query res major key";
    Context mContext;
    /**
     * Stays empty unless the arguments carry ARG_RES_MAJOR. getAnalyticsMajorString then falls
     * back to "STATISTICS".
     */
    private String mResMajor = "";
    /**
     * Must be set before data arrives. When true, the logo is hidden instead of loaded.
     */
    public boolean calledFromFixtures;
    /**
     * Null until the first data delivery, which is why getAnalyticsMinorString checks it.
     */
    TeamData teamData;
    private Unbinder unbinder;

    @BindView(R.id.lfp_club_team_stats_root_linearlayout)
    LinearLayout rootTeamStatsContainerLayout;
    @BindView(R.id.lfp_club_team_stats_container)
    LinearLayout rootTeamStatsHorizontalContainerLayout;
    @BindView(R.id.lfp_club_competition_logo)
    ImageView clubCompetitionLogo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the stats views in onDataAvailable.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lfp_club_stats, container, false);
        // The bound view fields are usable only between here and unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if(bundle != null) {
            // A stored null string would also pass this check, so getAnalyticsMajorString tests
            // for null as well as empty.
            if(bundle.containsKey(ARG_RES_MAJOR)) {
                mResMajor = bundle.getString(ARG_RES_MAJOR);
            }
        }
    }

    @Override
    protected void onDataAvailable(Node element) {

        // parse team stats data and display
        teamData = new TeamData(element);
        if(calledFromFixtures) {
            clubCompetitionLogo.setVisibility(View.GONE);
        } else if(teamData.lfpCompetition.logoUrl.length()>0) {
            Picasso.get()
                    .load(teamData.lfpCompetition.logoUrl)
                    .into(clubCompetitionLogo);
        }

        // Only the first stats list is checked. Clearing before adding keeps repeated deliveries
        // from stacking copies, and empty data keeps whatever was shown before.
        if(teamData.stats.get(0).size()>0) {
            rootTeamStatsHorizontalContainerLayout.removeAllViews();
            rootTeamStatsHorizontalContainerLayout.addView(LaLigaBoxScoreStats.getHorizontalStatsFromData(mContext, teamData, rootTeamStatsHorizontalContainerLayout));
        }

        // Same replace-only-when-non-empty rule for the sectioned stats block.
        if(teamData.statsSections.size()>0) {
            rootTeamStatsContainerLayout.removeAllViews();
            rootTeamStatsContainerLayout.addView(LaLigaBoxScoreStats.getStatsFromData(mContext, teamData, rootTeamStatsContainerLayout));
        }
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    /**
     * The button data is not used, so this fragment has no arguments and reports "STATISTICS" as
     * its major string.
     */
    public static Fragment newInstance(LFPButtonData buttonData) {
        return new ClubStatsFragment();
    }

    public static Fragment newInstance(String resMajor) {
        // The key stored here is read back in onCreate.
        final Bundle args = new Bundle();
        Fragment fragment = new ClubStatsFragment();
        args.putString(ARG_RES_MAJOR, resMajor);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance() {
        return new ClubStatsFragment();
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // The string lookups are deferred until subscription, because getString needs the fragment
        // attached to resolve resources.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.base_url) + getString(R.string.LOADING_PATH_TEAM_STATS);
            }
        });
    }

    /*Analytics methods begin*/
    public void trackScreenViewForAppCenterFromFixturesPage(String locationString) {
        // Uses the fixtures screen name and passes the caller's location string through.
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                    .post(new AppCenterScreenViewEvent("Fixtures_Stats",
                            null,
                            null,
                            locationString, null));
        }
    }

    public void trackScreenViewForFirebaseFromFixturesPage(String locationString) {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                    .post(new FirebaseScreenViewEvent("Fixtures_Stats",
                            locationString,
                            "Fixtures"));
        }
    }

    @Override
    public void trackScreenViewForAppCenter(Object data) {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                    .post(new AppCenterScreenViewEvent("Club_Stats"));
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object data) {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                    .post(new FirebaseScreenViewEvent("Club_Stats",
                            "Club"));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        // Returns the argument key when present, otherwise a fixed default.
        if(mResMajor != null && mResMajor.length()>0)
            return mResMajor;
        return "STATISTICS";
    }

    @Override
    public String getAnalyticsMinorString() {
        // Returns the parsed team id once data has loaded, else an empty string.
        if(teamData!= null && teamData.id.length()>0)
            return teamData.id;
        return "";
    }

/*Analytics methods end*/

    @Override
    protected int getLayoutId() {
        // Must match the layout inflated in onCreateView.
        return R.layout.fragment_lfp_club_stats;
    }
}
