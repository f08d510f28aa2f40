/*
 * Shows the squads of a match's two teams as two switchable tabs, each list backed by its own
 * RecyclerView adapter. newInstance stores the game id and a map of tracking values in the
 * arguments; onCreate reads the map back and onCreateView builds both lists.
 * getLoadingPathObservable and getLoadingIdObservable supply a path string and the game id.
 * onDataAvailable receives a Node, splits it into home and away team data, and refreshes the
 * names, logos and both adapters. The tab click handlers set in populateViews swap which list is
 * visible and post navigation events to the tracking buses.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.match_center.adapters.LFPTeamsListDataAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;

public class LFPTeamsListFragment extends RxLoadingFragment<Node> {

    /**
     * Bundle key for the game id. The other keys below read values out of the boxScoreRequiredData
     * map, not out of the Bundle.
     */
    private static final String ARG_ID = "ARG_GAME_ID";
    private static final String COMPETITION_NAME = "COMPETITION_NAME";
    private static final String ROUND_NAME = "ROUND_NAME";
    private static final String HOME_TEAM_TRI_CODE = "HOME_TEAM_TRI_CODE";
    private static final String AWAY_TEAM_TRI_CODE = "AWAY_TEAM_TRI_CODE";
    private static final String HOME_TEAM_NAME = "HOME_TEAM_NAME";
    private static final String AWAY_TEAM_NAME = "AWAY_TEAM_NAME";
    private static final String BOX_SCORE_REQUIRED_DATA = "BOX_SCORE_DATA";


    /**
     * Set when the callable in getLoadingIdObservable runs. Until then getAnalyticsMinorString
     * returns this initial value.
     */
    String gameLoadingId = "";
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView homeTeamRecyclerView;
    RecyclerView awayTeamRecyclerView;
    Context mContext;
    /**
     * Tracking values passed to newInstance. This may be null, so each click handler checks it
     * before posting events.
     */
    HashMap<String, String> boxScoreRequiredData;

    LinearLayout homeTeamTab;
    LinearLayout awayTeamTab;
    ImageView homeTeamIcon;
    ImageView awayTeamIcon;
    TextView homeTeamName;
    TextView awayTeamName;
    CardView homeTeamListCard;
    CardView awayTeamListCard;

    /**
     * Null until onDataAvailable runs. The click handlers read their names for event labels, so
     * they depend on the data having loaded first.
     */
    LFPTeamData homeTeamData;
    LFPTeamData awayTeamData;

    /**
     * One adapter per team. The boolean passed to their constructors is false for home and true
     * for away.
     */
    LFPTeamsListDataAdapter lfpHomeTeamListDataAdapter;
    LFPTeamsListDataAdapter lfpAwayTeamListDataAdapter;

    /**
     * gameId is stored with putSerializable but read back with getString, which works because the
     * value is a String.
     */
    public static Fragment newInstance(String gameId,
                                       HashMap<String, String> boxScoreRequiredData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, gameId);
        args.putSerializable(BOX_SCORE_REQUIRED_DATA, boxScoreRequiredData);
        Fragment fragment = new LFPTeamsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapters and for the FontService calls in the font helpers.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lfp_teams_list, container, false);
        homeTeamRecyclerView = view.findViewById(R.id.lfp_teams_list_home_team_list);
        awayTeamRecyclerView = view.findViewById(R.id.lfp_teams_list_away_team_list);

        homeTeamListCard = view.findViewById(R.id.lfp_teams_list_home_team_list_card);
        awayTeamListCard = view.findViewById(R.id.lfp_teams_list_away_team_list_card);

        homeTeamTab = view.findViewById(R.id.lfp_teams_list_home_team);
        awayTeamTab = view.findViewById(R.id.lfp_teams_list_away_team);

        homeTeamName = view.findViewById(R.id.lfp_teams_list_home_team_title);
        awayTeamName = view.findViewById(R.id.lfp_teams_list_away_team_title);

        homeTeamIcon = view.findViewById(R.id.lfp_teams_list_home_team_icon);
        awayTeamIcon = view.findViewById(R.id.lfp_teams_list_away_team_icon);


        // homeTeamData and awayTeamData may still be null here. In that case the adapters start
        // without team data and receive it later through updateData in onDataAvailable.
        lfpHomeTeamListDataAdapter = new LFPTeamsListDataAdapter(homeTeamData,mContext, boxScoreRequiredData, false);
        lfpAwayTeamListDataAdapter = new LFPTeamsListDataAdapter(awayTeamData,mContext, boxScoreRequiredData, true);
        mLayoutManager = new LinearLayoutManager(mContext);
        // Each list gets its own LinearLayoutManager because a RecyclerView layout manager cannot
        // be attached to two lists at once.
        homeTeamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        awayTeamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeTeamRecyclerView.setAdapter(lfpHomeTeamListDataAdapter);
        awayTeamRecyclerView.setAdapter(lfpAwayTeamListDataAdapter);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the map stored by newInstance. getArguments must be non-null, which
        // holds when the fragment was created through newInstance.
        boxScoreRequiredData = (HashMap<String, String>) getArguments().get(BOX_SCORE_REQUIRED_DATA);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDataAvailable(Node data) {
        // Expects the loaded Node to have HomeTeam and AwayTeam children. Each child is wrapped in
        // an LFPTeamData, which supplies the name and logo id used below.
        homeTeamData = (new LFPTeamData(data.getChildWithName("HomeTeam")));
        awayTeamData = (new LFPTeamData(data.getChildWithName("AwayTeam")));

        // Writes to views found in onCreateView, so this must run after the view exists.
        homeTeamName.setText(homeTeamData.name);
        awayTeamName.setText(awayTeamData.name);


        // Picasso loads both logos asynchronously from URLs built for a light background.
        Picasso.get().load(LogoFactory.logoUrl(homeTeamData.logoId, LogoFactory.BackgroundType.LIGHT)).into(homeTeamIcon);
        Picasso.get().load(LogoFactory.logoUrl(awayTeamData.logoId, LogoFactory.BackgroundType.LIGHT)).into(awayTeamIcon);


        // Hands the new data to each adapter; notifyDataSetChanged then makes both lists rebind
        // every row.
        lfpHomeTeamListDataAdapter.updateData(homeTeamData);
        lfpAwayTeamListDataAdapter.updateData(awayTeamData);

        lfpHomeTeamListDataAdapter.notifyDataSetChanged();
        lfpAwayTeamListDataAdapter.notifyDataSetChanged();

        // Reports TEAM-1, the same tag the home tab click sends, to the hosting activity. This is
        // skipped when no activity is attached, and the cast expects that activity to be a
        // YinzActivity.
        if(getActivity()!=null)
        ((YinzActivity)getActivity()).registerTabChange("TEAM-1");

    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // Only the away tab's background is set here, giving it the unselected color before any
        // click. The handlers below replace both backgrounds with drawables.
        awayTeamTab.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));

        // The two handlers mirror each other. Each one swaps fonts, backgrounds and list
        // visibility so that exactly one card is shown, then reports its own tab tag to the
        // activity.
        homeTeamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBoldFonts(homeTeamName);
                setUpNormalFonts(awayTeamName);
                homeTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_selected));
                awayTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_unselected));
                awayTeamListCard.setVisibility(View.GONE);
                homeTeamListCard.setVisibility(View.VISIBLE);

                if(getActivity()!=null)
                    ((YinzActivity)getActivity()).registerTabChange("TEAM-1");

                // Posts only when App Center tracking is initialized and the map exists. Labels
                // run from the other team to this one: with home team A and away team B, a home
                // click sends From_Match-Center_PreMatch_Squad_B and
                // GoTo_Match-Center_PreMatch_Squad_A. The last argument joins the tri-codes as
                // HOME-AWAY.
                if (AppCenterTrackingManager.isIsInitialized() && boxScoreRequiredData != null) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Squad_" + awayTeamData.name,
                            "GoTo_Match-Center_PreMatch_Squad_" + homeTeamData.name,
                            boxScoreRequiredData.get(COMPETITION_NAME),
                            boxScoreRequiredData.get(ROUND_NAME),
                            null,
                            boxScoreRequiredData.get(HOME_TEAM_TRI_CODE)+"-"+boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE)
                    ));
                }

                // Sends the same event and values to the Firebase bus, behind its own
                // initialization check.
                if (FirebaseTrackingManager.isIsInitialized() && boxScoreRequiredData != null) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Squad_" + awayTeamData.name,
                            "GoTo_Match-Center_PreMatch_Squad_" + homeTeamData.name,
                            boxScoreRequiredData.get(COMPETITION_NAME),
                            boxScoreRequiredData.get(ROUND_NAME),
                            null,
                            boxScoreRequiredData.get(HOME_TEAM_TRI_CODE)+"-"+boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE)
                    ));
                }



            }
        });

        awayTeamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBoldFonts(awayTeamName);
                setUpNormalFonts(homeTeamName);
                awayTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_selected));
                homeTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_unselected));
                homeTeamListCard.setVisibility(View.GONE);
                awayTeamListCard.setVisibility(View.VISIBLE);

                if(getActivity()!=null)
                  ((YinzActivity)getActivity()).registerTabChange("TEAM-2");

                // Mirror of the home handler: here From names the home team and GoTo names the
                // away team.
                if (AppCenterTrackingManager.isIsInitialized() && boxScoreRequiredData != null) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Squad_" + homeTeamData.name,
                            "GoTo_Match-Center_PreMatch_Squad_" + awayTeamData.name,
                            boxScoreRequiredData.get(COMPETITION_NAME),
                            boxScoreRequiredData.get(ROUND_NAME),
                            null,
                            boxScoreRequiredData.get(HOME_TEAM_TRI_CODE)+"-"+boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE)
                            ));
                }

                if (FirebaseTrackingManager.isIsInitialized() && boxScoreRequiredData != null) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Squad_" + homeTeamData.name,
                            "GoTo_Match-Center_PreMatch_Squad_" + awayTeamData.name,
                            boxScoreRequiredData.get(COMPETITION_NAME),
                            boxScoreRequiredData.get(ROUND_NAME),
                            null,
                            boxScoreRequiredData.get(HOME_TEAM_TRI_CODE)+"-"+boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE)
                    ));
                }

            }
        });


    }


    /**
     * Both font helpers apply the same regular font string. Only the style differs, NORMAL here
     * and BOLD in setUpBoldFonts, so the selected tab is shown by weight alone.
     */
    private void setUpNormalFonts(View view){
        FontService.applyTypeface(
                mContext,
                getString(R.string.match_center_font_regular),
                view,
                Typeface.NORMAL
        );
    }

    private void setUpBoldFonts(View view){
        FontService.applyTypeface(
                mContext,
                getString(R.string.match_center_font_regular),
                view,
                Typeface.BOLD
        );
    }

    @Nullable
    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers the getString lookup until subscription, and that lookup needs the
        // fragment to be attached.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_LALIGA_TEAMS_LIST);
            }
        });
    }

    @Nullable
    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Reads the game id stored by newInstance and caches it in gameLoadingId for
                // analytics before emitting it.
                Bundle bundle = getArguments();
                gameLoadingId = bundle.getString(ARG_ID);
                return gameLoadingId;
            }
        });
    }

    @Override
    public String getAnalyticsMinorString(){
        // Returns the cached game id, so it holds the real id only after the loading id observable
        // has run.
        return gameLoadingId;
    }

    @Override
    public int getAnalyticsMajorResource(){
        return R.string.analytics_res_major_game;
    }


    @Override
    public void trackScreenViewForAppCenter(Object data) {
        // Casts the passed object, so callers must pass a BoxScoreData or null. An event is posted
        // only for a match in the PREVIEW state, and the tri-code label is built as HOME-AWAY, for
        // example AAA-BBB.
        BoxScoreData boxScoreData = (BoxScoreData) data;
        if(AppCenterTrackingManager.isIsInitialized() && boxScoreData!=null && boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(
                    "Match-Center_PreMatch_Squad",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
            ));
        }

    }


    @Override
    public void trackScreenViewForFirebase(Object data) {
        // Uses the same checks as the App Center version. The Firebase event also carries the
        // Match-Center section name as its last argument.
        BoxScoreData boxScoreData = (BoxScoreData) data;
        if(FirebaseTrackingManager.isIsInitialized() && boxScoreData!=null && boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                    "Match-Center_PreMatch_Squad",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                    "Match-Center"

            ));
        }

    }

    @Override
    protected int getLayoutId() {
        // Same layout that onCreateView inflates.
        return R.layout.fragment_lfp_teams_list;
    }


    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }
}
