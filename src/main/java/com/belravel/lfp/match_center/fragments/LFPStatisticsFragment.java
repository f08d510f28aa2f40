/*
 * Builds one match's statistics screen, and its layout depends on whether the match is in preview,
 * live or final state. A box-score XML Node arrives through onDataAvailable and is wrapped in
 * BoxScoreData. That data drives the team stats list, match card, recent games, player leaders and
 * man-of-the-match card. Live and final matches also start two background requests, one for the
 * play-by-play timeline and one for team formations, and their results are drawn on the main
 * thread. The fields gameLoadingId, boxScoreData and formationData are shared by these steps and
 * by the click handlers, so the id must be loaded and data delivered before any request, tab tap
 * or player pop-up runs.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.PercentArcView;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.data.LFPFormationData;
import com.belravel.lfp.data.LFPFormationRow;
import com.belravel.lfp.data.LFPLeaderCategory;
import com.belravel.lfp.data.LFPLeaderRow;
import com.belravel.lfp.data.LFPPlayItemData;
import com.belravel.lfp.data.LFPPlaybyPlayData;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.data.LFPTeamFormation;
import com.belravel.lfp.data.LFPTeamSubstitutesList;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.boxscore.data.RecentGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads its data as a Node through the loading base class. The type, path and id come from
 * getClazz, getLoadingPathObservable and getLoadingIdObservable, and each parsed result comes back
 * through onDataAvailable.
 */
public class LFPStatisticsFragment extends RxLoadingFragment<Node> {

    /**
     * Context captured in onAttach. It is used for inflation, colours, dialogs and starting
     * activities, including from the network callbacks and click listeners further down.
     */
    Context mContext;
    public final String TAG = "LFPStatistics";
    /**
     * Match id read from the arguments by getLoadingIdObservable. Until then it holds the initial
     * value. It is appended to both the timeline and formation request URLs, passed to player-card
     * analytics and returned as the analytics minor string.
     */
    String gameLoadingId = "";
    /**
     * Bundle key written by createFragment and read back by getLoadingIdObservable; both sides
     * must use this same constant.
     */
    private static final String ARG_ID = "ARG_GAME_ID";
    /**
     * Latest box score set by onDataAvailable and replaced on every update. It stays null before
     * the first load, which is why shouldAutoUpdate, getAnalyticsMajorResource and the tracking
     * methods test it before use.
     */
    BoxScoreData boxScoreData;
    LinearLayout fragmentParent,matchCard,recent;
    private LinearLayout recentCarouselSubParent;
    TextView matchCardRoundName,matchCardNoLogoRoundName,matchCardAggregateResult,matchCardHomeTeamName,matchCardVenue,matchCardTV,matchCardTimeStamp,recentHeader,matchCardCompetitionName,matchCardButton,matchCardGameState,matchCardAwayTeamName,matchCardHomeScore,matchCardAwayScore,matchCardPostStatePen,matchCardPostStateAgg,homeLineupUnavailable,awayLineupUnavailable;
    LinearLayout matchCardHomeRecord,matchCardAwayRecord;
    ImageView matchCardHomeIcon,matchCardAwayIcon,matchCardCompetitionUrl;
    LinearLayout away_scoring_container,home_scoring_container;
    LinearLayout horizontal_home_layout,horizontal_away_layout;
    private HorizontalScrollView recentHorizontalScrollView;
    LinearLayout parentRecordContainer,parentScoringContainer;
    View matchCardScoringSeparator;
    LinearLayout statsContainer,switcher,rootPrematchPlayerStatsView,prematchPlayerStatsContainer,rootPrematchTeamHeadtoHead,homeTeamDetailsContainer,awayTeamDetailsContainer,parentFormationLayout;
    TextView teamAvgTabText,playerTotalTabText,statsTitle,statsHomeTeamName,statsAwayTeamName,homeTeamName,awayTeamName,homeTeamFormation,awayteamFormation,homeTeamStaticBar,awayTeamStaticBar;
    private int gameMode;
    CardView teamStatsRootCard,playerStatsRootCard;
    CardView playByplayRootCard;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private LinearLayout finalManOfTheMatchCardView,finalManofTheMatchPlayerView,finalManofTheMatchIconView,finalManofTheMatchVotesView,manOftheMatchCard;
    private TextView manOfTheMatchPlayerNo,manOfTheMatchPlayerName,manOfTheMatchVoteLabel,manOfTheMatchVoteValue,manOfTheMatchLabel,manOfTheMatchResultsLabel;
    private ImageView finalManofTheMatchIcon,pickManOfTheMatchCardView,viewResultsButton;

    /**
     * Reassigned for every PercentCircle stat in populateTeamStatsData, so after a pass these
     * fields point at the views of the last circle drawn, not the first.
     */
    TextView percentCircleTitle,serveValueTeamOne,serveValueTeamTwo;
    int statColorTeamOne,statColorTeamTwo;
    PercentArcView percentArcTeamOne,percentArcTeamTwo;
    LinearLayout playbyplayTimeline,eventsContainer;
    ImageView homeEventTeamIcon,awayEventTeamIcon;
    TextView eventsHeader;
    /**
     * Parsed formation response, set in populateFormationData. Player pop-ups read its
     * click-through and stats titles later, so it must be assigned before any pop-up can open.
     */
    LFPFormationData formationData;
    /**
     * Copies of formationData's two formations. drawHorizontalFormation reads these fields rather
     * than its argument, so they must be assigned before it is called.
     */
    LFPTeamFormation homeFormation,awayFormation;
    LFPTeamSubstitutesList awaySubs,homeSubs;
    private View manOfTheMatchSeparator;
    /**
     * Holds at most one in-flight request of each kind. A new call unsubscribes the previous one,
     * and onDestroyView unsubscribes both so late responses do not reach destroyed views.
     */
    private Subscription timelineSubscription, formationSubscription;


    LinearLayout rootPrematchPlayerHeadToHead;
    ImageView statsHomeTeamLogo,statsAwayTeamLogo,playerStatsHomeTeamLogo,playerStatsAwayTeamLogo;
    TextView playerStatsHomeTeamName,playerStatsAwayTeamName;


    /**
     * Factory that stores the match id under ARG_ID in the arguments Bundle.
     * getLoadingIdObservable reads it back with getString, which works because the value stored is
     * a String.
     */
    public static Fragment createFragment(String loadingId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, loadingId);

        LFPStatisticsFragment fragment = new LFPStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<Node> getClazz() {
        // Type the loaded data is handled as; it matches the Node parameter of onDataAvailable.
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // The path comes from a string resource only when the observable is subscribed, because
        // fromCallable defers the call. getString therefore needs the fragment to be attached at
        // that point.
        return Observable.fromCallable(() -> getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE));
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        // Deferred until subscription, like the path. getArguments must be non-null, which holds
        // for instances made by createFragment.
        return Observable.fromCallable(() -> {
            Bundle args = getArguments();
            // Side effect: caches the id in gameLoadingId. Both network calls, the player-card
            // analytics and getAnalyticsMinorString read it later, so they depend on this
            // observable having run first.
            gameLoadingId = args.getString(ARG_ID);

            return gameLoadingId;
        });
    }

    @Override
    protected void onDataAvailable(Node data) {
        // A fresh BoxScoreData replaces the previous one on each update. populateTeamStatsData
        // parses the same node again into its own local instance.
        boxScoreData = new BoxScoreData(data);
        // Team stats are rebuilt for every state, before the state-specific sections below.
        populateTeamStatsData(data);

        // Final state: the timeline request starts before the views change and the formation
        // request starts after the formation card is shown. Both finish asynchronously, so events
        // and lineups fill in later. The prematch-only parts (tab switcher, player leaders, recent
        // form) are hidden, and the match card and man-of-the-match card are filled at once.
        if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            initTimelineNetworkCall();
            switcher.setVisibility(View.GONE);
            rootPrematchPlayerStatsView.setVisibility(View.GONE);
            recent.setVisibility(View.GONE);
            playByplayRootCard.setVisibility(View.VISIBLE);
            parentFormationLayout.setVisibility(View.VISIBLE);
            initFormationDataNetworkCall();
            matchCard.setVisibility(View.VISIBLE);
            populateMatchCardData(boxScoreData);
            populateManoftheMatchCard(boxScoreData);
        }
        else if (boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            // Preview state: no timeline or formation request is made. Player leaders and recent
            // games are shown; the play-by-play and formation cards are hidden. The match card is
            // filled with preview-specific content such as form badges and the ticket button.
            rootPrematchPlayerStatsView.setVisibility(View.VISIBLE);
            populatePlayerStatsData(boxScoreData);
            recent.setVisibility(View.VISIBLE);
            playByplayRootCard.setVisibility(View.GONE);
            parentFormationLayout.setVisibility(View.GONE);
            matchCard.setVisibility(View.VISIBLE);
            populateMatchCardData(boxScoreData);
            populateRecentGames(boxScoreData);
            populateManoftheMatchCard(boxScoreData);
        }
        else {
            // Any state other than final or preview, such as CURRENT. The same two requests are
            // made as for final, but the match card is also hidden, so populateMatchCardData never
            // runs here. shouldAutoUpdate is true for these states, so each refresh starts both
            // requests again and cancels the previous ones.
            initTimelineNetworkCall();
            initFormationDataNetworkCall();
            switcher.setVisibility(View.GONE);
            rootPrematchPlayerStatsView.setVisibility(View.GONE);
            recent.setVisibility(View.GONE);
            matchCard.setVisibility(View.GONE);
            parentFormationLayout.setVisibility(View.VISIBLE);
            playByplayRootCard.setVisibility(View.VISIBLE);
            populateManoftheMatchCard(boxScoreData);


        }
        ((GameStatsTabActivity)getActivity()).refreshTitleBar(boxScoreData);
    }

    @Override
    public boolean shouldAutoUpdate() {
        // With no data yet, nothing is refreshed. Afterwards only FINAL stops refreshing: a
        // CURRENT or PREVIEW match returns true and a FINAL one returns false.
        if (boxScoreData == null) {
            return false;
        }

        return boxScoreData.box_state != BoxScoreData.BoxState.FINAL;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a field because later callbacks, such as network results and dialog clicks, need
        // a Context outside the view lifecycle methods.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        // Inflated without attaching (attachToRoot false); the caller adds the view to the
        // container. This is the same layout that getLayoutId returns.
        View view = inflater.inflate(R.layout.fragment_lfp_statistics, container,
                false);

        fragmentParent = (LinearLayout) view.findViewById(R.id.lfp_statistics_fragment_layout_parent);

        //*******************Match card layout Ids**********************************************
        matchCard = (LinearLayout) view.findViewById(R.id.lfp_statistics_match_card);
        matchCardHomeIcon=(ImageView)matchCard.findViewById(R.id.lfp_match_card_home_team_logo);
        matchCardAwayIcon=(ImageView)matchCard.findViewById(R.id.lfp_match_card_away_team_logo);
        matchCardRoundName=(TextView)matchCard.findViewById(R.id.lfp_match_card_with_logo_roundName);
        matchCardNoLogoRoundName=(TextView)matchCard.findViewById(R.id.lfp_match_card_no_logo_round_name);
        matchCardAggregateResult=(TextView)matchCard.findViewById(R.id.lfp_match_card_aggregate_result);
        matchCardTimeStamp=(TextView)matchCard.findViewById(R.id.lfp_match_card_date_time);
        matchCardButton=(TextView)matchCard.findViewById(R.id.lfp_match_card_button);
        matchCardVenue=(TextView)matchCard.findViewById(R.id.lfp_match_card_stadium);
        matchCardTV=(TextView)matchCard.findViewById(R.id.lfp_match_card_tv);
        matchCardGameState =(TextView)matchCard.findViewById(R.id.lfp_match_card_gamestate);
        matchCardPostStatePen=(TextView)matchCard.findViewById(R.id.lfp_match_card_post_state_pen);
        matchCardPostStateAgg=(TextView)matchCard.findViewById(R.id.lfp_match_card_post_state_aggregate);
        matchCardHomeTeamName=(TextView)matchCard.findViewById(R.id.lfp_match_card_home_team_name);
        matchCardAwayTeamName=(TextView)matchCard.findViewById(R.id.lfp_match_card_away_team_name);
        matchCardHomeScore=(TextView)matchCard.findViewById(R.id.lfp_match_card_home_team_score);
        matchCardAwayScore=(TextView)matchCard.findViewById(R.id.lfp_match_card_away_team_score);
        matchCardCompetitionName=(TextView)matchCard.findViewById(R.id.lfp_match_card_competition_name);
        matchCardCompetitionUrl=(ImageView) matchCard.findViewById(R.id.lfp_match_card_competition_logo);

        matchCardHomeRecord=(LinearLayout) matchCard.findViewById(R.id.lfp_match_card_home_team_record_container);
        matchCardAwayRecord=(LinearLayout) matchCard.findViewById(R.id.lfp_match_card_away_team_record_container);
        parentRecordContainer=(LinearLayout) matchCard.findViewById(R.id.lfp_match_card_parent_record_container);

        //Scoring period views
        matchCardScoringSeparator=matchCard.findViewById(R.id.lfp_match_card_scoring_separator);
        // The scoring containers are only shown for final matches. populateMatchCardData clears
        // them and refills them with one row per scoring play.
        parentScoringContainer=(LinearLayout) matchCard.findViewById(R.id.lfp_match_card_scoring_period_container);
        home_scoring_container=(LinearLayout)matchCard.findViewById(R.id.lfp_match_card_home_scoring_period_container);
        away_scoring_container=(LinearLayout)matchCard.findViewById(R.id.lfp_match_card_away_scoring_period_container);

        //***************************************************************************************

        //******************* Recent Game ids ***************************************************
        recent=(LinearLayout) view.findViewById(R.id.lfp_statistics_recent);
        recentHeader=(TextView)recent.findViewById(R.id.lfp_statistics_recent_header);
        recentCarouselSubParent=(LinearLayout) recent.findViewById(R.id.lfp_recent_game_carousel_sub_parent);
        recentHorizontalScrollView = (HorizontalScrollView) recent.findViewById(R.id.lfp_recent_horizontal_scrollview);
        // Hides the horizontal scroll bar and the overscroll effect on the recent-games carousel.
        recentHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        recentHorizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //***************************************************************************************
        homeTeamName=(TextView)view.findViewById(R.id.lfp_statistics_home_team_name);
        awayTeamName=(TextView)view.findViewById(R.id.lfp_statistics_away_team_name);
        homeTeamStaticBar=(TextView)view.findViewById(R.id.lfp_statistics_home_team_static_bar);
        awayTeamStaticBar=(TextView)view.findViewById(R.id.lfp_statistics_away_team_static_bar);

        // Shown in place of a side's lineup when drawHorizontalFormation finds no formation rows
        // for that side. The text comes from the formation response.
        homeLineupUnavailable=(TextView)view.findViewById(R.id.home_lineup_unavailable_horizontal);
        awayLineupUnavailable=(TextView)view.findViewById(R.id.away_lineup_unavailable_horizontal);
        homeTeamFormation=(TextView)view.findViewById(R.id.lfp_statistics_home_team_formation);
        awayteamFormation=(TextView)view.findViewById(R.id.lfp_statistics_away_team_formation);
        // Row containers rebuilt by setUpHorizontalHomeFormationView and
        // setUpHorizontalAwayFormationView, which clear them before adding rows.
        horizontal_home_layout=(LinearLayout)view.findViewById(R.id.horizontal_home_lineup);
        horizontal_away_layout=(LinearLayout)view.findViewById(R.id.horizontal_away_lineup);
        parentFormationLayout=(LinearLayout)view.findViewById(R.id.lfp_statistics_parent_formation);
        homeTeamDetailsContainer=(LinearLayout)view.findViewById(R.id.lfp_statistics_home_team_details);
        awayTeamDetailsContainer=(LinearLayout)view.findViewById(R.id.lfp_statistics_away_team_details);


        // Card shown for live and final matches and hidden in preview. Its events list is filled
        // by populateTimelineData.
        playByplayRootCard=(CardView) view.findViewById(R.id.lfp_playbyplay_timeline_card_root);
        playbyplayTimeline=(LinearLayout)view.findViewById(R.id.lfp_playbyplay_timeline);
        // These lookups are scoped to playbyplayTimeline. eventsContainer is cleared and refilled
        // on every timeline response.
        eventsContainer=(LinearLayout) playbyplayTimeline.findViewById(R.id.lfp_play_event_container);
        homeEventTeamIcon=(ImageView) playbyplayTimeline.findViewById(R.id.lfp_events_home_icon);
        awayEventTeamIcon=(ImageView) playbyplayTimeline.findViewById(R.id.lfp_events_away_icon);
        eventsHeader=(TextView)playbyplayTimeline.findViewById(R.id.lfp_events_header_text);


        //**************************************************
        //Pre Match Team Stats
        //*****************************************************
        rootPrematchTeamHeadtoHead=(LinearLayout)view.findViewById(R.id.lfp_root_prematch_team_headtohead);
        statsTitle=(TextView)view.findViewById(R.id.stats_title);
        // home_team_logo, away_team_logo, home_team_name and away_team_name appear in both
        // head-to-head blocks. Each lookup is scoped to its own root: these four resolve in the
        // team block and the matching four further down resolve in the player block.
        statsHomeTeamLogo=(ImageView)rootPrematchTeamHeadtoHead.findViewById(R.id.home_team_logo);
        statsAwayTeamLogo=(ImageView)rootPrematchTeamHeadtoHead.findViewById(R.id.away_team_logo);
        statsHomeTeamName=(TextView)rootPrematchTeamHeadtoHead.findViewById(R.id.home_team_name);
        statsAwayTeamName=(TextView)rootPrematchTeamHeadtoHead.findViewById(R.id.away_team_name);
        statsContainer = (LinearLayout)view.findViewById(R.id.match_center_stats_container);


        // Prematch switcher between team averages and player totals. Its click handlers are set in
        // populateViews, and it is hidden for final and other non-preview matches.
        switcher=(LinearLayout) view.findViewById(R.id.lfp_stats_prematch_switcher);
        teamAvgTabText = (TextView)view.findViewById(R.id.lfp_team_averages_title);
        playerTotalTabText=(TextView)view.findViewById(R.id.lfp_player_totals_title);
        playerStatsRootCard=(CardView)view.findViewById(R.id.lfp_card_root_player_stats);
        teamStatsRootCard=(CardView)view.findViewById(R.id.lfp_card_root_team_stats);
        rootPrematchPlayerStatsView=(LinearLayout)view.findViewById(R.id.lfp_statistics_pre_mode_matchstats);
        prematchPlayerStatsContainer=(LinearLayout)rootPrematchPlayerStatsView.findViewById(R.id.lfp_root_prematch_player_stats_container);
        rootPrematchPlayerHeadToHead=(LinearLayout)view.findViewById(R.id.lfp_root_prematch_player_headtohead);
        // Same ids as in the team block, resolved inside rootPrematchPlayerHeadToHead to get the
        // player block's own views.
        playerStatsHomeTeamLogo=(ImageView)rootPrematchPlayerHeadToHead.findViewById(R.id.home_team_logo);
        playerStatsAwayTeamLogo=(ImageView)rootPrematchPlayerHeadToHead.findViewById(R.id.away_team_logo);
        playerStatsHomeTeamName=(TextView)rootPrematchPlayerHeadToHead.findViewById(R.id.home_team_name);
        playerStatsAwayTeamName=(TextView)rootPrematchPlayerHeadToHead.findViewById(R.id.away_team_name);
        // Man-of-the-match card. It holds both the pick image and the final result view, and
        // populateManoftheMatchCard decides which of the two is shown.
        manOftheMatchCard=(LinearLayout) view.findViewById(R.id.man_of_the_match_container);
        pickManOfTheMatchCardView=(ImageView)manOftheMatchCard.findViewById(R.id.man_of_the_match_live_card_view);
        finalManofTheMatchIcon=(ImageView)manOftheMatchCard.findViewById(R.id.man_of_the_match_icon);
        manOfTheMatchPlayerNo=(TextView)manOftheMatchCard.findViewById(R.id.man_of_the_match_player_no);
        manOfTheMatchPlayerName=(TextView)manOftheMatchCard.findViewById(R.id.man_of_the_match_player_name);
        manOfTheMatchVoteLabel=(TextView)manOftheMatchCard.findViewById(R.id.man_of_the_match_votes_label);
        manOfTheMatchVoteValue=(TextView)manOftheMatchCard.findViewById(R.id.man_of_the_match_votes_value);
        finalManOfTheMatchCardView=(LinearLayout)manOftheMatchCard.findViewById(R.id.man_of_the_match_final_view);
        finalManofTheMatchIconView=(LinearLayout)manOftheMatchCard.findViewById(R.id.man_of_the_match_final_icon_view);
        finalManofTheMatchPlayerView=(LinearLayout)manOftheMatchCard.findViewById(R.id.man_of_the_match_final_player_view);
        finalManofTheMatchVotesView=(LinearLayout)manOftheMatchCard.findViewById(R.id.man_of_the_match_votes_view);
        manOfTheMatchSeparator=manOftheMatchCard.findViewById(R.id.man_of_the_match_separator);
        manOfTheMatchLabel=(TextView)manOftheMatchCard.findViewById(R.id.man_of_the_match_label) ;
        manOfTheMatchResultsLabel=(TextView)manOftheMatchCard.findViewById(R.id.man_of_the_match_results_label) ;
        viewResultsButton=(ImageView)manOftheMatchCard.findViewById(R.id.man_of_the_match_see_more_button);

        return view;
    }

    //************************ Update UI component************************************************


    private void setUpAllNormalFonts(View v) {
        // Applies the regular match-center font to the view with Typeface.NORMAL. It is used for
        // unselected tabs and leader names.
        String regularFontPath = getString(R.string.match_center_font_regular);
        FontService.applyTypeface(getContext(), regularFontPath, v, Typeface.NORMAL);
    }

    private void setUpAllBoldFonts(View v) {
        // Uses the same regular font path as above but with Typeface.BOLD; this is the
        // selected-tab style.
        String regularFontPath = getString(R.string.match_center_font_regular);
        FontService.applyTypeface(getContext(), regularFontPath, v, Typeface.BOLD);
    }

    /**
     * Fills the match card for preview and final states only, since onDataAvailable hides the card
     * in other states. Shared texts are written first, then the state branches decide which parts
     * are visible. Finally the ticket button is wired.
     */
    private void populateMatchCardData(BoxScoreData boxScoreData){

        //Home Logo and Away Logo

        setTeamLogoFromTricode(boxScoreData.awayTeam.logoId, matchCardAwayIcon, R.drawable.icon_teamlogo_default);
        // Team logos come from LogoFactory by logo id, with the default team logo as a placeholder
        // while they load.
        setTeamLogoFromTricode(boxScoreData.homeTeam.logoId, matchCardHomeIcon, R.drawable.icon_teamlogo_default);
        //
        //Match Card Data
        //
        matchCardAwayTeamName.setText(boxScoreData.awayTeam.name);
        matchCardHomeTeamName.setText(boxScoreData.homeTeam.name);
        matchCardVenue.setText(boxScoreData.venue);
        matchCardTV.setText(boxScoreData.tv);
        // The day-of-week timestamp is set first. The check below replaces it with date_formatted
        // when Config.isWolvesApp() is true.
        matchCardTimeStamp.setText(boxScoreData.date_time_formatted_dow_laliga);
        // The plain formatted date overrides the line above for this configuration.
        if(Config.isWolvesApp())
            matchCardTimeStamp.setText(boxScoreData.date_formatted);
        matchCardRoundName.setText(boxScoreData.roundName);
        matchCardGameState.setText(boxScoreData.game_state);
        matchCardPostStatePen.setText(boxScoreData.penaltyResult);
        matchCardPostStateAgg.setText(boxScoreData.aggregateResult);
        matchCardButton.setText(boxScoreData.ticketLabel);
        // The aggregate result is written to two views: the post-state line and the standalone
        // aggregate line. Each view's visibility is settled separately below.
        matchCardAggregateResult.setText(boxScoreData.aggregateResult);

        // A non-empty competition logo URL shows the logo instead of the competition name, and
        // moves the round name to the with-logo slot. An empty URL does the reverse.
        // competitionUrl must be non-null, because length() is called on it.
        if(boxScoreData.competitionUrl.length()>0){
            //Competition Logo and should be hidden competetion name
            matchCardCompetitionName.setVisibility(View.GONE);
            matchCardCompetitionUrl.setVisibility(View.VISIBLE);
            Picasso.get().load(boxScoreData.competitionUrl).into(matchCardCompetitionUrl);
            matchCardNoLogoRoundName.setVisibility(View.GONE);
            matchCardRoundName.setVisibility(View.VISIBLE);
        }else{
            matchCardNoLogoRoundName.setVisibility(View.VISIBLE);
            matchCardRoundName.setVisibility(View.GONE);
            matchCardCompetitionName.setVisibility(View.VISIBLE);
            matchCardCompetitionName.setText(boxScoreData.competitionName);
            matchCardCompetitionUrl.setVisibility(View.GONE);
        }

        // First pass at visibility: an empty string hides its view. The branches below may
        // override this; for example FINAL forces the venue GONE and the penalty line VISIBLE
        // whatever their text.
        hideIfTextNotPresent(boxScoreData.aggregateResult, matchCardAggregateResult);
        hideIfTextNotPresent(boxScoreData.tv, matchCardTV);
        hideIfTextNotPresent(boxScoreData.venue, matchCardVenue);
        hideIfTextNotPresent(boxScoreData.penaltyResult, matchCardPostStatePen);

        //Home and away form container
        matchCardAwayRecord.removeAllViews();
        // Form containers are cleared before any badges are added, so repeated updates do not
        // stack result badges from earlier passes.
        matchCardHomeRecord.removeAllViews();


        // Preview shows the kick-off time, the ticket button and recent form badges, and hides
        // scores and the scoring breakdown. The aggregate line is made visible and then hidden
        // again if its text is empty, so it ends up visible only when it has text.
        if(boxScoreData.box_state== BoxScoreData.BoxState.PREVIEW){

            matchCardButton.setVisibility(View.VISIBLE);
            matchCardTimeStamp.setVisibility(View.VISIBLE);
            parentScoringContainer.setVisibility(View.GONE);
            matchCardScoringSeparator.setVisibility(View.GONE);

            // Same rule as hideIfTextNotPresent: the venue is shown only when it has text.
            if(boxScoreData.venue.length()>0)
                matchCardVenue.setVisibility(View.VISIBLE);
            else
                matchCardVenue.setVisibility(View.GONE);
            matchCardHomeScore.setVisibility(View.GONE);
            matchCardAwayScore.setVisibility(View.GONE);
            parentRecordContainer.setVisibility(View.VISIBLE);
            matchCardAggregateResult.setVisibility(View.VISIBLE);
            hideIfTextNotPresent(boxScoreData.aggregateResult,matchCardAggregateResult);
            addLastRecordDrawables(boxScoreData.awayTeam,matchCardAwayRecord);
            addLastRecordDrawables(boxScoreData.homeTeam,matchCardHomeRecord);

        }else if (boxScoreData.box_state==BoxScoreData.BoxState.FINAL){

            // Final swaps the form badges and kick-off details for the scores and a per-side
            // scoring list. The penalty and aggregate post-state lines are forced visible here,
            // even when their text is empty.
            matchCardButton.setVisibility(View.GONE);
            parentRecordContainer.setVisibility(View.GONE);
            parentScoringContainer.setVisibility(View.VISIBLE);
            matchCardScoringSeparator.setVisibility(View.VISIBLE);
            matchCardGameState.setVisibility(View.VISIBLE);

            matchCardTimeStamp.setVisibility(View.GONE);
            matchCardVenue.setVisibility(View.GONE);
            matchCardHomeScore.setVisibility(View.VISIBLE);
            matchCardHomeScore.setText(boxScoreData.homeTeam.score);
            matchCardAwayScore.setVisibility(View.VISIBLE);
            matchCardAwayScore.setText(boxScoreData.awayTeam.score);
            matchCardPostStateAgg.setVisibility(View.VISIBLE);
            matchCardPostStatePen.setVisibility(View.VISIBLE);
            // The scoring lists are cleared before they are rebuilt, so rendering again does not
            // duplicate scorer rows.
            home_scoring_container.removeAllViews();
            away_scoring_container.removeAllViews();

        //Scoring period added to match card
                for(BoxScoreScoringPeriod boxScoreScoringPeriod: boxScoreData.scoringPeriods){

                    // Every play in every period becomes one row, in the data's order. isHome
                    // routes it to the home layout and container, or else to the away ones. For
                    // example, a home goal and then an away goal add one row to each side.
                    for(BoxScoreScoringPlay boxScoreScoringPlay:  boxScoreScoringPeriod){

                        if(boxScoreScoringPlay.isHome){
                            LinearLayout singlePlayer=(LinearLayout)inflate.inflate(R.layout.lfp_home_scoring_player,home_scoring_container,false);
                            TextView name=(TextView)singlePlayer.findViewById(R.id.lfp_scoring_home_player_name);
                            TextView time=(TextView)singlePlayer.findViewById(R.id.lfp_scoring_home_player_time);
                            name.setText(boxScoreScoringPlay.description);
                            time.setText(boxScoreScoringPlay.time);
                            home_scoring_container.addView(singlePlayer);
                        }else{
                            LinearLayout singlePlayer=(LinearLayout)inflate.inflate(R.layout.lfp_away_scoring_player,away_scoring_container,false);
                            TextView name=(TextView)singlePlayer.findViewById(R.id.lfp_scoring_away_player_name);
                            TextView time=(TextView)singlePlayer.findViewById(R.id.lfp_scoring_away_player_time);
                            name.setText(boxScoreScoringPlay.description);
                            time.setText(boxScoreScoringPlay.time);
                            away_scoring_container.addView(singlePlayer);
                        }
                }
            }
        }

        // With tickets, a tap acts only when the ticket URL passes isYCLink(). It then posts a
        // BuyTickets interaction tagged with the home and away tricodes joined by a hyphen, and
        // resolves the URL as PUSH_TOP. Other URLs do nothing. Without tickets the button is
        // hidden. In FINAL the button was already hidden above, so it stays hidden even though a
        // listener is attached.
        if(boxScoreData.hasTickets){
            matchCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YCUrl url = new YCUrl(boxScoreData.ticketUrl);
                        if (url.isYCLink()) {
                            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(
                                    "BuyTickets", "Match-Center_PreMatch_Match", boxScoreData.competitionName, boxScoreData.roundName, null,
                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
                            YCUrlResolver.get().resolveUrl(url, mContext, URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
            });
        }else{
            matchCardButton.setVisibility(View.GONE);
        }


    }

    /**
     * Chooses between a multiple-winners view, a single-winner view, a voting image, or no card at
     * all, from the state and the winner list. It then attaches the card's click listener. The
     * listener reads the boxScoreData parameter, which shadows the field.
     */
    private void populateManoftheMatchCard(BoxScoreData boxScoreData){
        // Only FINAL and CURRENT matches can show the card; PREVIEW and any other state hide it.
        if(boxScoreData.box_state== BoxScoreData.BoxState.FINAL || boxScoreData.box_state== BoxScoreData.BoxState.CURRENT){

                // A null list hides the card. An empty list still shows it, in voting mode.
                if(boxScoreData.manOftheMatchPlayerList!=null){
                    manOftheMatchCard.setVisibility(View.VISIBLE);
                    // Several winners, for example three tied players, show a shared label and the
                    // multiple-winners icon. The shirt number is set INVISIBLE so it keeps its
                    // space, and the votes row is set GONE.
                    if( boxScoreData.manOftheMatchPlayerList.size()>1) {

                        finalManOfTheMatchCardView.setVisibility(View.VISIBLE);
                        pickManOfTheMatchCardView.setVisibility(View.GONE);
                        finalManofTheMatchIconView.setVisibility(View.VISIBLE);
                        manOfTheMatchPlayerNo.setVisibility(View.INVISIBLE);
                        finalManofTheMatchPlayerView.setVisibility(View.VISIBLE);
                        manOfTheMatchPlayerName.setVisibility(View.VISIBLE);
                        finalManofTheMatchVotesView.setVisibility(View.GONE);
                        manOfTheMatchPlayerName.setText(getString(R.string.man_of_the_match_multiple_players_label));
                        Drawable drawable= getResources().getDrawable(R.drawable.multiple_winners);

                        finalManofTheMatchIcon.setImageDrawable(drawable);

                    }else if(boxScoreData.manOftheMatchPlayerList.size()==1){

                        // Exactly one winner: number, name, photo and vote share are shown. The
                        // photo is loaded only when its URL is non-empty; otherwise the icon keeps
                        // its previous image.
                        finalManOfTheMatchCardView.setVisibility(View.VISIBLE);
                        pickManOfTheMatchCardView.setVisibility(View.GONE);
                        finalManofTheMatchIconView.setVisibility(View.VISIBLE);
                        manOfTheMatchPlayerNo.setVisibility(View.VISIBLE);
                        finalManofTheMatchPlayerView.setVisibility(View.VISIBLE);
                        manOfTheMatchPlayerName.setVisibility(View.VISIBLE);
                        finalManofTheMatchVotesView.setVisibility(View.VISIBLE);

                        // This loop body runs once, since the list size is 1 in this branch.
                        for (LFPPlayerData lfpPlayerData : boxScoreData.manOftheMatchPlayerList) {

                            manOfTheMatchPlayerNo.setText(lfpPlayerData.number);
                            manOfTheMatchPlayerName.setText(lfpPlayerData.name);
                            if (lfpPlayerData.imageUrl.length() > 0) {
                                Picasso.get().load(lfpPlayerData.imageUrl).into(finalManofTheMatchIcon);
                            }
                            // The vote share is shown with a percent sign; for example a
                            // percentVote of 42 is displayed as "42%".
                            String percentVote=lfpPlayerData.percentVote+"%";
                            manOfTheMatchVoteValue.setText(percentVote);
                        }
                    }else{
                        // Empty list: the voting image is loaded and shown only when its URL is
                        // non-empty, and the final result view is hidden. With no URL, the image's
                        // visibility is left as it was.
                        if(!TextUtils.isEmpty(boxScoreData.manOftheMatchImageURL)) {
                            Picasso.get().load(boxScoreData.manOftheMatchImageURL).into(pickManOfTheMatchCardView);
                            pickManOfTheMatchCardView.setVisibility(View.VISIBLE);
                        }
                            finalManOfTheMatchCardView.setVisibility(View.GONE);
                    }

                }else{
                    manOftheMatchCard.setVisibility(View.GONE);
                }

        }else{
            manOftheMatchCard.setVisibility(View.GONE);

        }
        prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
        // The listener is attached on every call, whatever the card's visibility. It captures the
        // boxScoreData parameter passed to this method.
        manOftheMatchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUrl url = new YCUrl(boxScoreData.manOftheMatchURL);
                // The value of this query parameter on the man-of-the-match URL becomes the
                // tracked destination, sent as "GoTo_" followed by the value.
                String hockeyAppMajor = url.getQueryParameter("HockeyAppMajor");

                // Any non-FINAL state is reported with the live action name; only FINAL switches
                // to the post-match name.
                String action = "From_Match-Center_LiveMatch_Match";
                if (boxScoreData.box_state.equals(BoxScoreData.BoxState.FINAL))
                    action = "From_Match-Center_PostMatch_Match";

                if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                            "Button",
                            action,
                            "GoTo_" + hockeyAppMajor,
                            boxScoreData.competitionName,
                            boxScoreData.roundName,
                            null,
                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
                }

                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                            "Button",
                            action,
                            "GoTo_" + hockeyAppMajor,
                            boxScoreData.competitionName, boxScoreData.roundName,
                            null, boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));

                }

                // Tracking events are posted whether or not the URL passes isYCLink(), but
                // navigation happens only when it does.
                if (url.isYCLink()) {
                    YCUrlResolver.get().resolveUrl(url, mContext, URLResolver.LaunchType.PUSH_TOP);
                }
            }
        });
    }

    /**
     * Only sets visibility: non-empty text shows the view and empty text hides it with GONE. The
     * text is not written here, and a null text throws NullPointerException from length().
     */
    private void hideIfTextNotPresent(String text,TextView textView){
        if(text.length()>0){
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds the recent-games carousel from boxScoreData.recentGames. Each game becomes one card
     * with its scores, penalties, competition, date, venue, a result marker and a winner logo.
     */
    private void populateRecentGames(BoxScoreData boxScoreData){
        recentCarouselSubParent.removeAllViews();
        recentHeader.setText(boxScoreData.recentGamesHeader);
        // The header is upper-cased only when Config.isWolvesApp() is true.
        recentHeader.setAllCaps(Config.isWolvesApp() ? true : false);
        // The header is hidden when there are no recent games. The carousel is already empty then,
        // because it was cleared first.
        recentHeader.setVisibility(boxScoreData.recentGames.size()>0?View.VISIBLE:View.GONE);
        if(boxScoreData.recentGames.size()>0){
            for(RecentGame recentGame:boxScoreData.recentGames){
                LinearLayout recentGameView=(LinearLayout)inflate.inflate(R.layout.lfp_recent_games_card,recentCarouselSubParent,false);
                ImageView icon=(ImageView)recentGameView.findViewById(R.id.lfp_recent_game_card_icon);
                TextView homeScore=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_home_score);
                TextView awayScore=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_away_score);
                TextView homePenalty=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_home_penalty_score);
                TextView awayPenalty=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_away_penalty_score);
                TextView competition=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_competition);
                TextView date=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_date);
                TextView venue=(TextView) recentGameView.findViewById(R.id.lfp_recent_game_card_venue);

                homeScore.setText(recentGame.homeScore);
                awayScore.setText(recentGame.awayScore);
                homePenalty.setText(recentGame.homePenaltyScore);
                awayPenalty.setText(recentGame.awayPenaltyScore);

                competition.setText(recentGame.competitionName);
                date.setText(recentGame.date_formatted);
                venue.setText(recentGame.venue);
                // Neutral fixtures and draws get no coloured circle. Otherwise only the client's
                // score is marked, with the win or lose circle and white text.
                if(recentGame.isNeutralFixture||recentGame.isFixtureDraw){
                    //it is draw
                }else{
                    // Home side won. For example, isHomeWin true with isClientHome false means the
                    // client played away and lost, so the away score gets the lose circle.
                    if(recentGame.isHomeWin){
                        // Home Team Won
                        if(recentGame.isClientHome){
                            //Our Client Win
                            homeScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_win_circle));
                            homeScore.setTextColor(getResources().getColor(R.color.white));
                        }else{
                            //Our clieant Lose
                            awayScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_lose_circle));
                            awayScore.setTextColor(getResources().getColor(R.color.white));
                        }
                    }else{
                        // Away side won: a client at home lost (home score, lose circle), and a
                        // client playing away won (away score, win circle).
                        if(recentGame.isClientHome){
                            homeScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_lose_circle));
                            homeScore.setTextColor(getResources().getColor(R.color.white));
                        }else{

                            awayScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_win_circle));
                            awayScore.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                // Shows the winning team's logo when one is named; an empty id shows the draw icon
                // instead.
                if(recentGame.winningTeamLogoId.length()>0){
                    setTeamLogoFromTricode(recentGame.winningTeamLogoId,icon,R.drawable.icon_teamlogo_default);
                }else{

                    icon.setImageResource(R.drawable.draw);
                }

                recentCarouselSubParent.addView(recentGameView);

            }
        }
    }

    /**
     * Adds one form badge per recent result. lastResultValues supplies the result code and
     * lastResultTexts, read at the same index, supplies the label. lastResultTexts must be at
     * least as long as lastResultValues, or get(j) throws.
     */
    private void addLastRecordDrawables(BoxScoreTeam teamResults,LinearLayout parent){

        for(int j=0;j<teamResults.lastResultValues.size();j++){
            String str_res=teamResults.lastResultValues.get(j);
            LinearLayout single_record_result_drawable=(LinearLayout)inflate.inflate(R.layout.lfp_match_card_record_indicator,parent,false);
            ImageView imageView=(ImageView)single_record_result_drawable.findViewById(R.id.lfp_match_card_record_drawable);
            TextView tv=(TextView)single_record_result_drawable.findViewById(R.id.lfp_match_card_record_text);
            tv.setText(teamResults.lastResultTexts.get(j));

            // The code is upper-cased first, so "w" and "W" both give form_w. Anything other than
            // W, L or D falls back to the draw badge.
            switch (str_res.toUpperCase()){

                case "W":
                    tv.setBackgroundResource(R.drawable.form_w);

                    break;
                case "L":
                    tv.setBackgroundResource(R.drawable.form_l);
                    break;
                case "D":
                    tv.setBackgroundResource(R.drawable.form_d);
                    break;
                default:
                    tv.setBackgroundResource(R.drawable.form_d);
                    break;
            }
            parent.addView(single_record_result_drawable);
        }

    }
    //loading the image
    private void setTeamLogoFromTricode(String logoId, ImageView iconView, int defaultResource) {
        // Builds the light-background logo URL for the given logo id. The given default resource
        // is shown while the image loads.
        String iconUrl = LogoFactory.logoUrl(logoId, LogoFactory.BackgroundType.LIGHT);
        Picasso.get().load(iconUrl).placeholder(defaultResource).into(iconView);
    }


    //InitTimeLineNetwork call
    private void initTimelineNetworkCall(){

        // Cancels any timeline request still in flight, so only the newest response can rebuild
        // the events list.
        if (timelineSubscription != null) timelineSubscription.unsubscribe();
        timelineSubscription = Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                // The URL is base_url, then LOADING_PATH_GAMESTATS_PLAYS, then gameLoadingId, with
                // the default query parameters added by ConnectionFactory. Runs on the io
                // scheduler, so it relies on gameLoadingId having been cached already.
                String timeLineUrl = ConnectionFactory.addQueryParameters(
                        getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_PLAYS) + gameLoadingId,
                        ConnectionFactory.DEFAULT_PARAMETERS
                );

                Request request = new Request.Builder()
                        .url(timeLineUrl)
                        .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                        .get()
                        .build();

                DLog.v(TAG, "Requested Url : " + timeLineUrl);
                // This blocking call is acceptable because subscribeOn(Schedulers.io()) runs it
                // off the main thread. OkHttp's execute does not throw for an HTTP error status,
                // so an error body is also passed to NodeFactory. Network and parse exceptions go
                // to onError.
                okhttp3.Response response = OkConnectionFactory.getOkHttpClient().newCall(request).execute();
                return NodeFactory.nodeFromBytes(response.body().bytes());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Node>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only logs and hides the spinner; whatever the timeline showed
                        // before stays on screen.
                        DLog.v("OnError", "Error " + e.getLocalizedMessage());

                        hideSpinner();
                    }

                    @Override
                    public void onNext(Node data) {
                        // Delivered on the main thread through observeOn, so views can be changed
                        // here.
                        populateTimelineData(data);
                    }
                });

    }
    /**
     * Saves the parsed formation and its parts in fields before drawing. drawHorizontalFormation
     * reads homeFormation and awayFormation from the fields, and player pop-ups read formationData
     * later. Team names and formation names come straight from the response.
     */
    public void populateFormationData(Node data){


        formationData=new LFPFormationData(data);
        homeFormation=formationData.homeFormation;
        awayFormation=formationData.awayFormation;
        awaySubs=formationData.awaySubstitutesList;
        homeSubs=formationData.homeSubstitutesList;
        homeTeamFormation.setText(formationData.homeFormation.formationName);
        awayteamFormation.setText(formationData.awayFormation.formationName);
        homeTeamName.setText(formationData.homeTeam.fullName);
        awayTeamName.setText(formationData.awayTeam.fullName);
        // By default each side's container takes its club's primary colour from LogoFactory.
        homeTeamDetailsContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(formationData.homeTeam.id));
        awayTeamDetailsContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(formationData.awayTeam.id));

        // Override when data exists and Config.isWolvesApp() is true. The first stats section's
        // clientIsLeft decides the colours, so statsSections must be non-empty. If it is true,
        // home gets team_secondary with secondary_text and away gets team_primary with
        // primary_text; if it is false the two sides swap.
        if(boxScoreData!=null && Config.isWolvesApp()) {
            if(boxScoreData.statsSections.get(0).clientIsLeft) {
                homeTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_secondary));
                homeTeamFormation.setTextColor(ContextCompat.getColor(mContext,R.color.secondary_text));
                homeTeamName.setTextColor(ContextCompat.getColor(mContext,R.color.secondary_text));
                homeTeamStaticBar.setTextColor(ContextCompat.getColor(mContext,R.color.secondary_text));

                awayTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_primary));
                awayteamFormation.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text));
                awayTeamName.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text));
                awayTeamStaticBar.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text));
            }
            else {
                awayTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_secondary));
                awayteamFormation.setTextColor(ContextCompat.getColor(mContext,R.color.secondary_text));
                awayTeamName.setTextColor(ContextCompat.getColor(mContext,R.color.secondary_text));
                awayTeamStaticBar.setTextColor(ContextCompat.getColor(mContext,R.color.secondary_text));

                homeTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_primary));
                homeTeamFormation.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text));
                homeTeamName.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text));
                homeTeamStaticBar.setTextColor(ContextCompat.getColor(mContext,R.color.primary_text));
            }
        }
        // Drawn last, after the fields above are set.
        drawHorizontalFormation(formationData);
        }


    //Populate Timeline Data
    private void populateTimelineData(Node data)
    {
        // Parses the play-by-play response and rebuilds the events list. It runs on the main
        // thread as the timeline request's onNext.
        LFPPlaybyPlayData lfpPlaybyPlayData=new LFPPlaybyPlayData(data);
        // Team logos are updated only when the response names that team. The header text and the
        // event rows are always rebuilt.
        if (lfpPlaybyPlayData.homeTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(lfpPlaybyPlayData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default).into(homeEventTeamIcon);
        }
        if (lfpPlaybyPlayData.awayTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(lfpPlaybyPlayData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default).into(awayEventTeamIcon);
        }
        eventsHeader.setText(lfpPlaybyPlayData.title);
        // Cleared before events are added, so each refresh replaces the list instead of appending
        // to it.
        eventsContainer.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(LFPPlayItemData lfpPlayItemData:lfpPlaybyPlayData){
            LinearLayout singleRootEvent = (LinearLayout)layoutInflater.inflate(R.layout.lfp_play_timeline_event_item,eventsContainer, false);
            TextView minute = (TextView) singleRootEvent.findViewById(R.id.lfp_play_event_minute);
            TextView home_title = (TextView) singleRootEvent.findViewById(R.id.lfp_play_event_home_title);
            TextView home_subTitle = (TextView) singleRootEvent.findViewById(R.id.lfp_play_event_home_subtitle);
            TextView away_title = (TextView) singleRootEvent.findViewById(R.id.lfp_play_event_away_title);
            TextView away_subTitle = (TextView) singleRootEvent.findViewById(R.id.lfp_play_event_away_subtitle);
            ImageView home_icon = (ImageView) singleRootEvent.findViewById(R.id.lfp_play_event_home_icon);
            ImageView away_icon = (ImageView) singleRootEvent.findViewById(R.id.lfp_play_event_away_icon);
            // Each event fills only its own side's title, subtitle and icon. The other side of the
            // row keeps its inflated state, and the minute is set for both cases.
            if(lfpPlayItemData.isHome){
                home_title.setText(lfpPlayItemData.title);
                home_subTitle.setText(lfpPlayItemData.subTitle);
                // An empty subtitle is set GONE so the title stands alone; otherwise it is shown
                // again.
                if(lfpPlayItemData.subTitle.length()==0){
                    home_subTitle.setVisibility(View.GONE);
                }else{
                    home_subTitle.setVisibility(View.VISIBLE);
                }
                // The icon is a drawable id chosen from the event type and loaded through Picasso.
                Picasso.get().load(LFPPlayItemData.getDrawableIdFromType(lfpPlayItemData.type)).into(home_icon);
                // Goal events get a bold title in the text_black colour; other event types keep
                // the layout's text style.
                if(lfpPlayItemData.type== LFPPlayItemData.Type.GOAL){
                    home_title.setTypeface(home_title.getTypeface(),Typeface.BOLD);
                    home_title.setTextColor(ContextCompat.getColor(mContext,com.unity3d.player.R.color.text_black));
                }
            }else{
                away_title.setText(lfpPlayItemData.title);
                away_subTitle.setText(lfpPlayItemData.subTitle);
                if(lfpPlayItemData.subTitle.length()==0){
                    away_subTitle.setVisibility(View.GONE);
                }else{
                    away_subTitle.setVisibility(View.VISIBLE);
                }
                Picasso.get().load(LFPPlayItemData.getDrawableIdFromType(lfpPlayItemData.type)).into(away_icon);
                if(lfpPlayItemData.type== LFPPlayItemData.Type.GOAL){
                    away_title.setTypeface(away_title.getTypeface(),Typeface.BOLD);
                    away_title.setTextColor(ContextCompat.getColor(mContext,com.unity3d.player.R.color.text_black));
                }
            }
            minute.setText(lfpPlayItemData.time);
            eventsContainer.addView(singleRootEvent);

        }
    }

    //Init FormatinDataNetworkCall
    private void initFormationDataNetworkCall() {
        // Same request pattern as the timeline call, using LOADING_PATH_GAMESTATS_FORMATION in the
        // URL. The previous formation request is cancelled first.
        if (formationSubscription != null) formationSubscription.unsubscribe();
        formationSubscription = Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                String formationUrl = ConnectionFactory.addQueryParameters(
                        getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_FORMATION) + gameLoadingId,
                        ConnectionFactory.DEFAULT_PARAMETERS
                );

                Request request = new Request.Builder()
                        .url(formationUrl)
                        .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                        .get()
                        .build();
                DLog.v(TAG, "Requested Url : " + formationUrl);
                okhttp3.Response response = OkConnectionFactory.getOkHttpClient().newCall(request).execute();
                return NodeFactory.nodeFromBytes(response.body().bytes());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Node>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.v("OnError", "Error " + e.getLocalizedMessage());
                        // A failure logs and hides the spinner; the lineups stay as they were last
                        // drawn.
                        hideSpinner();
                    }

                    @Override
                    public void onNext(Node data) {
                        // Runs on the main thread through observeOn, then stores the formation and
                        // draws it.
                        populateFormationData(data);
                    }
                });
    }

    //**************************TEAM STATS CARD LAYOUT*********************
    private void populateTeamStatsData(Node data){
        // Parses the node into a local BoxScoreData, separate from the field set in
        // onDataAvailable. Both are built from the same node.
        BoxScoreData boxScoreData = new BoxScoreData(data);
        statsTitle.setText(boxScoreData.statsTitle);
        statsTitle.setAllCaps(Config.isWolvesApp() ? true : false);
        teamAvgTabText.setText(boxScoreData.teamStatsTitle);
        statsHomeTeamName.setText(boxScoreData.homeTeam.name);
        statsAwayTeamName.setText(boxScoreData.awayTeam.name);
        if (boxScoreData.homeTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(boxScoreData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default).into(statsHomeTeamLogo);

        }
        if (boxScoreData.awayTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(boxScoreData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default).into(statsAwayTeamLogo);
        }
        // Cleared so each update rebuilds the stats list from scratch.
        statsContainer.removeAllViews();
        // Each stats section is drawn in order, and its stats are added to the same container.
        for (BoxScoreStatList statList:boxScoreData.statsSections) {
            //Head-To-Head

            int homeValueColor;
            int awayValueColor;

            // The client's side gets stat_client_color and the other side stat_non_client_color.
            // For example, clientIsLeft false colours the away values with the client colour.
            if(statList.clientIsLeft){
                homeValueColor = getResources().getColor(R.color.stat_client_color);
                awayValueColor = getResources().getColor(R.color.stat_non_client_color);

            }else {
                awayValueColor = getResources().getColor(R.color.stat_client_color);
                homeValueColor = getResources().getColor(R.color.stat_non_client_color);
            }


            // Stats are drawn in list order. A type other than PercentCircle, FullBar or Text adds
            // nothing.
            for (int i = 0; i < statList.stats.size(); i++) {
                BoxScoreStat stat = statList.stats.get(i);

                // A pair of percentage arcs with the stat name and both raw values.
                if(stat.type.equals("PercentCircle")) {
                    LinearLayout linearLayout = (LinearLayout)View.inflate(mContext, R.layout.percent_circle_dual_stat_layout, null);

                    percentArcTeamOne = (PercentArcView) linearLayout.findViewById(R.id.percent_arc_team_one);
                    percentArcTeamTwo = (PercentArcView) linearLayout.findViewById(R.id.percent_arc_team_two);
                    percentCircleTitle = (TextView) linearLayout.findViewById(R.id.percent_circle_title);
                    serveValueTeamOne = (TextView) linearLayout.findViewById(R.id.serve_value_team_one);
                    serveValueTeamTwo = (TextView) linearLayout.findViewById(R.id.serve_value_team_two);

                    percentCircleTitle.setText(stat.name);
                    serveValueTeamOne.setText(stat.home);
                    serveValueTeamTwo.setText(stat.away);

                    serveValueTeamOne.setTextColor(homeValueColor);
                    serveValueTeamTwo.setTextColor(awayValueColor);

                    // Both arcs share this light grey, and both use a stroke of 10 dp converted to
                    // pixels for the device.
                    int fullCircleColor = Color.rgb(230, 231, 232);
                    percentArcTeamOne.setStrokeWidth(UiUtils.pixelsFromDips(10, mContext));
                    percentArcTeamOne.setFullColor(fullCircleColor);
                    percentArcTeamOne.setEmptyColor(homeValueColor);
                    // The home arc uses grey as its full colour and the home colour as its empty
                    // colour, and gets homeMax minus homeValue. For example, homeMax "100" and
                    // homeValue "65" give 35. The away arc swaps the colours and takes awayValue
                    // directly. All three strings must parse as floats, or Float.parseFloat throws
                    // NumberFormatException.
                    percentArcTeamOne.setPercentage(Float.parseFloat(stat.homeMax) - Float.parseFloat(stat.homeValue));

                    percentArcTeamTwo.setStrokeWidth(UiUtils.pixelsFromDips(10, mContext));
                    percentArcTeamTwo.setFullColor(awayValueColor);
                    percentArcTeamTwo.setEmptyColor(fullCircleColor);
                    percentArcTeamTwo.setPercentage(Float.parseFloat(stat.awayValue));

                    statsContainer.addView(linearLayout);

                }


                else if(stat.type.equals("FullBar")){

                    // Built in code rather than inflated. setWillNotDraw(false) clears the
                    // will-not-draw flag so the view's own drawing runs. Its colours follow the
                    // same client and non-client choice as above.
                    LinearGraphStatView linearGraphStatView = new LinearGraphStatView(mContext);

                    statColorTeamOne = homeValueColor;
                    statColorTeamTwo = awayValueColor;

                    linearGraphStatView.enableRoundedCorners();
                    linearGraphStatView.setColors(statColorTeamOne, statColorTeamTwo);
                    linearGraphStatView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_FLEX);
                    linearGraphStatView.setWillNotDraw(false);
                    statsContainer.addView(linearGraphStatView);




                }
                else if(stat.type.equals("Text")){

                    // Plain text stat: the stat name as a header, and home and away values in
                    // their side colours.
                    LinearLayout textStatsRootView = (LinearLayout) inflate.inflate(R.layout.box_stat_tpe_text, statsContainer, false);
                    TextView textStatsTypeTextHome = (TextView)textStatsRootView.findViewById(R.id.lfp_box_stat_type_text_home);
                    TextView textStatsTypeTextAway = (TextView)textStatsRootView.findViewById(R.id.lfp_box_stat_type_text_away);
                    TextView textStatsTypeTextHeader = (TextView)textStatsRootView.findViewById(R.id.lfp_box_stat_type_text_stat_header);

                    textStatsTypeTextHome.setText(stat.home);
                    textStatsTypeTextAway.setText(stat.away);

                    textStatsTypeTextHome.setTextColor(homeValueColor);
                    textStatsTypeTextAway.setTextColor(awayValueColor);

                    textStatsTypeTextHeader.setText(stat.name);

                    statsContainer.addView(textStatsRootView);



                }

            }

        }

    }

    /**
     * Fills the prematch player leaders card: team header, logos, then one block per leader
     * category. It is only called for preview matches.
     */
    private void populatePlayerStatsData(BoxScoreData boxScoreData){

        playerTotalTabText.setText(boxScoreData.leadersTitle);
        // Registers the leaders title as the current tab with the host, which must be a
        // YinzActivity. This happens only when an activity exists and the title is non-empty.
        if (getActivity() != null && boxScoreData.leadersTitle.length() >0) {
            ((YinzActivity) getActivity()).registerTabChange(boxScoreData.leadersTitle);
        }
        playerStatsHomeTeamName.setText(boxScoreData.homeTeam.name);
        playerStatsAwayTeamName.setText(boxScoreData.awayTeam.name);
        if (boxScoreData.homeTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(boxScoreData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default).into(playerStatsHomeTeamLogo);

        }
        if (boxScoreData.awayTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(boxScoreData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default).into(playerStatsAwayTeamLogo);
        }
        prematchPlayerStatsContainer.removeAllViews();
       // One title row per category, then one row per pair of leaders. An empty category list
       // leaves the container empty.
       if(boxScoreData.leaderCategoryArrayList.size()>0) {
           for (LFPLeaderCategory leaderCategory : boxScoreData.leaderCategoryArrayList) {
               TextView linearLayout_title = (TextView) inflate.inflate(R.layout.lfp_prematch_player_stats_title, prematchPlayerStatsContainer, false);
               TextView tv_title = (TextView) linearLayout_title.findViewById(R.id.lfp_prematch_category_title);
               tv_title.setText(leaderCategory.title);
               prematchPlayerStatsContainer.addView(linearLayout_title);
               for (LFPLeaderRow lfpLeaderRow : leaderCategory) {
                   LinearLayout linearLayout = (LinearLayout) inflate.inflate(R.layout.lfp_leader_players_row, prematchPlayerStatsContainer, false);
                   final LFPPlayerData homePlayer = lfpLeaderRow.homePlayer;
                   final LFPPlayerData awayPlayer = lfpLeaderRow.awayPlayer;
                   LinearLayout home_clickThrough = (LinearLayout) linearLayout.findViewById(R.id.lfp_leader_row_home_player_clickthrough);
                   LinearLayout away_clickThrough = (LinearLayout) linearLayout.findViewById(R.id.lfp_leader_row_away_player_clickthrough);
                   ImageView home_player_icon = (ImageView) linearLayout.findViewById(R.id.lfp_leader_row_home_player_icon);
                   ImageView away_player_icon = (ImageView) linearLayout.findViewById(R.id.lfp_leader_row_away_player_icon);
                   TextView home_playerName = (TextView) linearLayout.findViewById(R.id.lfp_leader_row_home_player_name);
                   TextView away_player_name = (TextView) linearLayout.findViewById(R.id.lfp_leader_row_away_player_name);
                   TextView home_player_stat_text = (TextView) linearLayout.findViewById(R.id.lfp_leader_row_home_player_stat);
                   TextView away_player_stat_text = (TextView) linearLayout.findViewById(R.id.lfp_leader_row_away_player_stat);
                   // Both name views get the regular font before the text is set.
                   setUpAllNormalFonts(home_playerName);
                   setUpAllNormalFonts(away_player_name);
                   // A null player leaves that half of the row blank and without a click handler.
                   if (homePlayer != null) {
                       setplayerHeadShot(homePlayer, home_player_icon, false);
                       home_playerName.setText(homePlayer.name);
                       home_player_stat_text.setText(homePlayer.stats);


                       // Posts PreMatch-to-PlayerProfile events to both tracking buses, including
                       // the home team and player names. It then opens LFPPlayerActivity with the
                       // player id under "extra player id".
                       home_clickThrough.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
                                   RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                                           "Button",
                                           "From_Match-Center_PreMatch_Match",
                                           "GoTo_PlayerProfile",
                                           boxScoreData.competitionName,
                                           boxScoreData.roundName,
                                           null,
                                           boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                           boxScoreData.homeTeam.name,
                                           homePlayer.name));
                               }

                               if (FirebaseTrackingManager.isIsInitialized()) {
                                   RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                                           "Button",
                                           "From_Match-Center_PreMatch_Match",
                                           "GoTo_PlayerProfile",
                                           boxScoreData.competitionName,
                                           boxScoreData.roundName,
                                           null,
                                           boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                           boxScoreData.homeTeam.name,
                                           homePlayer.name));
                               }
                               Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                               intent.putExtra("extra player id",homePlayer.id );
                               mContext.startActivity(intent);

                           }
                       });
                   }
                   // Mirrors the home side; the tracking events carry the away team's name.
                   if (awayPlayer != null) {
                       setplayerHeadShot(awayPlayer, away_player_icon, false);
                       away_player_name.setText(awayPlayer.name);
                       away_player_stat_text.setText(awayPlayer.stats);

                       away_clickThrough.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
                                   RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                                           "Button",
                                           "From_Match-Center_PreMatch_Match",
                                           "GoTo_PlayerProfile",
                                           boxScoreData.competitionName,
                                           boxScoreData.roundName,
                                           null,
                                           boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                           boxScoreData.awayTeam.name,
                                           awayPlayer.name));
                               }
                               if (FirebaseTrackingManager.isIsInitialized()) {
                                   RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                                           "Button",
                                           "From_Match-Center_PreMatch_Match",
                                           "GoTo_PlayerProfile",
                                           boxScoreData.competitionName,
                                           boxScoreData.roundName,
                                           null,
                                           boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                           boxScoreData.awayTeam.name,
                                           awayPlayer.name));
                               }

                               Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                               intent.putExtra("extra player id",awayPlayer.id );
                               mContext.startActivity(intent);
                           }
                       });

                   }
                   prematchPlayerStatsContainer.addView(linearLayout);
               }
           }
       }
    }

    //*************************Formation Card Horizontal***********************************************
    private void drawHorizontalFormation(LFPFormationData lfpFormationData){

        //draw home team formation
        if(homeFormation!=null&& homeFormation.size()>0){
            // A side with at least one formation row is drawn and its unavailable text hidden. A
            // null or empty formation shows the unavailable text from the response instead, and
            // that side's container is not cleared.
            homeLineupUnavailable.setVisibility(View.GONE);
            setUpHorizontalHomeFormationView(homeFormation,lfpFormationData.homeTeam);
        }else{
            homeLineupUnavailable.setVisibility(View.VISIBLE);
            homeLineupUnavailable.setText(lfpFormationData.unavailable_text);
        }
        // The away side is handled independently, so one lineup can be drawn while the other shows
        // the unavailable text.
        if(awayFormation!=null&& awayFormation.size()>0){
            awayLineupUnavailable.setVisibility(View.GONE);
            setUpHorizontalAwayFormationView(awayFormation,lfpFormationData.awayTeam);
        }else{
            awayLineupUnavailable.setVisibility(View.VISIBLE);
            awayLineupUnavailable.setText(lfpFormationData.unavailable_text);
        }

    }

    /**
     * Clears the away container, then adds formation rows from last to first while keeping each
     * row's player order. For example, rows [A, B, C] appear as C, B, A. The home builder does the
     * opposite: rows in order, players reversed.
     */
    private void setUpHorizontalAwayFormationView(LFPTeamFormation awayFormation, final LFPTeamData clubInfo){
        horizontal_away_layout.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i=awayFormation.size()-1;i>=0;i--){
            LFPFormationRow formationRow=awayFormation.get(i);
            LinearLayout singleRow = (LinearLayout)layoutInflater.inflate(R.layout.lfp_horizontal_formation_row,horizontal_home_layout, false);
            for(final LFPPlayerData lfpPlayerData:formationRow){
                RelativeLayout playerInFormation=(RelativeLayout)layoutInflater.inflate(R.layout.lfp_horizontal_player_in_formation,singleRow,false);
                FrameLayout rootContainer=(FrameLayout)playerInFormation.findViewById(R.id.lfp_horizontal_root_container);
                ImageView playerImageView=(ImageView) playerInFormation.findViewById(R.id.playerThumb);
                ImageView  yellow_red_card=(ImageView) playerInFormation.findViewById(R.id.lfp_player_card_indicator);
                ImageView  sub_on_off=(ImageView) playerInFormation.findViewById(R.id.lfp_player_sub_indicator);
                ImageView  goal_drawable=(ImageView) playerInFormation.findViewById(R.id.lfp_player_goal_indicator);
                ImageView  assist_drawable=(ImageView) playerInFormation.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout indicator_bottom_player_layout=(LinearLayout)playerInFormation.findViewById(R.id.lfp_horizontal_player_bottom_container);
                TextView playerNumber=(TextView)playerInFormation.findViewById(R.id.playerNumber);
                playerNumber.setText(lfpPlayerData.number);
                // Goal and assist icons are changed only when either count is positive; otherwise
                // they keep their inflated visibility.
                if(lfpPlayerData.goals>0||lfpPlayerData.assists>0){
                    addGoalAssistDrawables(lfpPlayerData,indicator_bottom_player_layout,goal_drawable,assist_drawable);
                }
                addYellowRedCardDrawables(lfpPlayerData,yellow_red_card);
                addSubonOffDrawable(lfpPlayerData,sub_on_off);
                setplayerHeadShot(lfpPlayerData,playerImageView,true);
                // Each player cell opens a detail pop-up coloured for that player's club.
                setPopupScreenForPlayer(rootContainer,lfpPlayerData,clubInfo);
                singleRow.addView(playerInFormation);
            }
            horizontal_away_layout.addView(singleRow);
        }
    }


    /**
     * Clears the home container and adds rows in order, with each row's players added last to
     * first. For example, a row [p1, p2, p3] is drawn as p3, p2, p1.
     */
    private void setUpHorizontalHomeFormationView(LFPTeamFormation homeFormation, final LFPTeamData clubInfo){
        horizontal_home_layout.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(LFPFormationRow formationRow:homeFormation){
            LinearLayout singleRow = (LinearLayout)layoutInflater.inflate(R.layout.lfp_horizontal_formation_row,horizontal_home_layout, false);
            for(int j=formationRow.size()-1;j>=0;j--){
                final LFPPlayerData lfpPlayerData=formationRow.get(j);
                RelativeLayout playerInFormation=(RelativeLayout)layoutInflater.inflate(R.layout.lfp_horizontal_player_in_formation,singleRow,false);
                FrameLayout rootContainer=(FrameLayout)playerInFormation.findViewById(R.id.lfp_horizontal_root_container);
                ImageView  yellow_red_card=(ImageView) playerInFormation.findViewById(R.id.lfp_player_card_indicator);
                ImageView  sub_on_off=(ImageView) playerInFormation.findViewById(R.id.lfp_player_sub_indicator);
                ImageView  goal_drawable=(ImageView) playerInFormation.findViewById(R.id.lfp_player_goal_indicator);
                ImageView  assist_drawable=(ImageView) playerInFormation.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout indicator_bottom_player_layout=(LinearLayout)playerInFormation.findViewById(R.id.lfp_horizontal_player_bottom_container);
                ImageView playerImageView=(ImageView) playerInFormation.findViewById(R.id.playerThumb);
                if(lfpPlayerData.goals>0||lfpPlayerData.assists>0){
                    addGoalAssistDrawables(lfpPlayerData,indicator_bottom_player_layout,goal_drawable,assist_drawable);
                }
                addYellowRedCardDrawables(lfpPlayerData,yellow_red_card);
                addSubonOffDrawable(lfpPlayerData,sub_on_off);
                setplayerHeadShot(lfpPlayerData,playerImageView,true);
                setPopupScreenForPlayer(rootContainer,lfpPlayerData,clubInfo);
                TextView playerNumber=(TextView)playerInFormation.findViewById(R.id.playerNumber);
                playerNumber.setText(lfpPlayerData.number);
                singleRow.addView(playerInFormation);
            }
            horizontal_home_layout.addView(singleRow);
        }

    }

    /**
     * Each icon is VISIBLE for a positive count and INVISIBLE otherwise, so it keeps its space in
     * the cell.
     */
    private void addGoalAssistDrawables(LFPPlayerData lfpPlayerData, LinearLayout indicator_bottom_player_layout,ImageView goal_drawable,ImageView assist_drawable) {

        if(lfpPlayerData.goals>0){
            goal_drawable.setVisibility(View.VISIBLE);
        }else{
            goal_drawable.setVisibility(View.INVISIBLE);
        }

        if(lfpPlayerData.assists>0)
        {
            assist_drawable.setVisibility(View.VISIBLE);
        }else{
            assist_drawable.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Worked cases: yellowCards 1 gives the yellow card, and 2 gives the second-yellow icon.
     * yellowCards 0 with redCards 1 gives the red card. yellowCards 2 with redCards 1 keeps the
     * second-yellow icon. yellowCards 3 falls to default (hidden), and the red check then fails
     * too, since 3 is not below 2.
     */
    private void addYellowRedCardDrawables(LFPPlayerData lfpPlayerData,ImageView card_imageView) {
        switch (lfpPlayerData.yellowCards){
            case 1:
                card_imageView.setVisibility(View.VISIBLE);
                card_imageView.setImageResource(R.drawable.icon_yellowcard);
                break;
            case 2:
                card_imageView.setVisibility(View.VISIBLE);
                card_imageView.setImageResource(R.drawable.icon_secondyellow);
                break;
            default:
                card_imageView.setVisibility(View.INVISIBLE);
                break;
        }
        // The red card replaces the icon only when fewer than two yellows were shown, so a
        // second-yellow dismissal keeps its own icon.
        if(lfpPlayerData.redCards==1&& lfpPlayerData.yellowCards<2){
            card_imageView.setVisibility(View.VISIBLE);
            card_imageView.setImageResource(R.drawable.icon_redcard);
        }
    }

    /**
     * Only subbedOff shows an icon; otherwise the view is INVISIBLE and keeps its space.
     */
    private void addSubonOffDrawable(LFPPlayerData lfpPlayerData,ImageView sub_imageView) {
        if(lfpPlayerData.subbedOff){

            sub_imageView.setVisibility(View.VISIBLE);
            sub_imageView.setImageResource(R.drawable.icon_subbed_off);

        }
        else{
            sub_imageView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * isCrop adds a circle transform. An empty imageUrl loads the default player photo itself,
     * which is also the placeholder, so every case shows something. imageUrl must be non-null,
     * because length() is called on it.
     */
    private void setplayerHeadShot(LFPPlayerData playerThumb,ImageView playerImageView,boolean isCrop){
        if(isCrop){
            if(playerThumb.imageUrl.length()>0){
                Picasso.get().load(playerThumb.imageUrl).transform(new ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(playerImageView);
            }else{
                Picasso.get().load(R.drawable.playerphoto_default_lfp).transform(new ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(playerImageView);
            }
        }else{
            if(playerThumb.imageUrl.length()>0){
                Picasso.get().load(playerThumb.imageUrl).placeholder(R.drawable.playerphoto_default_lfp).into(playerImageView);
            }else{
                Picasso.get().load(R.drawable.playerphoto_default_lfp).placeholder(R.drawable.playerphoto_default_lfp).into(playerImageView);
            }

        }
    }

    /**
     * Attaches a click listener that builds a new player dialog on every tap. The dialog holds the
     * photo, name, number and stats list, coloured for the club, with an optional link to the
     * player profile. Opening it tracks a player-detail view, and dismissing it tracks this screen
     * again.
     */
    private void setPopupScreenForPlayer(FrameLayout playerContainer, final LFPPlayerData playerThumb, final LFPTeamData clubInfo){


        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pop-up layout is inflated into this full-size FrameLayout, which is the
                // dialog's view. A tap outside cancels the dialog.
                FrameLayout dialogViewLayout = new FrameLayout(mContext);
                final FrameLayout.LayoutParams dialogViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogViewLayout.setLayoutParams(dialogViewLayoutParams);

                AlertDialog alertDialog =  new AlertDialog.Builder(dialogViewLayout.getContext())
                        .setView(dialogViewLayout)
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                View dialogView=alertDialog.getLayoutInflater().inflate(R.layout.lfp_match_center_player_pop_up,dialogViewLayout);

                // setting the image
                ImageView player_image = (ImageView)dialogView.findViewById(R.id.lfp_player_dialog_thumb);
                TextView player_name = (TextView)dialogView.findViewById(R.id.lfp_player_dialog_name);
                TextView player_number = (TextView)dialogView.findViewById(R.id.lfp_player_dialog_number);
                TextView profile_page_text = (TextView)dialogView.findViewById(R.id.lfp_player_dialog_profile_page_text);
                TextView stats_tv = (TextView)dialogView.findViewById(R.id.lfp_player_dialog_stats_text);
                LinearLayout stat_container_layout=(LinearLayout) dialogView.findViewById(R.id.lfp_player_dialog_stat_container);
                LinearLayout bio_container=(LinearLayout)dialogView.findViewById(R.id.lfp_player_dialog_bio_container);
                LinearLayout profileClick =(LinearLayout)dialogView.findViewById(R.id.lfp_player_dialog_profile_clicklayout);
                // The photo is circle-cropped only when Config.isWolvesApp() is true.
                setplayerHeadShot(playerThumb,player_image,Config.isWolvesApp());
                player_name.setText(playerThumb.name);
                player_number.setText(playerThumb.number);
                player_name.setTextColor(Color.WHITE);
                player_number.setTextColor(Color.WHITE);
                // Titles come from formationData. It is set by now, because these listeners are
                // attached only while a formation is being drawn.
                profile_page_text.setText(formationData.playerClickThru);
                stats_tv.setText(formationData.playerStatsTitle);

                // By default the bio area, profile text and click row take the club's primary
                // colour, with white name and number.
                bio_container.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(clubInfo.id));
                profile_page_text.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(clubInfo.id));
                profileClick.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(clubInfo.id));

                // Config override: white bio area, team_secondary profile row, and team_primary
                // name and number.
                if(Config.isWolvesApp()){
                    bio_container.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                    profile_page_text.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_secondary));
                    profileClick.setBackgroundColor(ContextCompat.getColor(mContext,R.color.team_secondary));
                    player_name.setTextColor(ContextCompat.getColor(mContext,R.color.team_primary));
                    player_number.setTextColor(ContextCompat.getColor(mContext,R.color.team_primary));
                }

                // Profile navigation is wired only for players with a non-empty id; without one,
                // the pop-up only shows the player's stats.
                if (playerThumb.id.length() > 0) {
                    dialogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
                                // App Center uses post-match or live names and posts nothing for
                                // other states. The Firebase block below uses the live name for
                                // every non-final state, preview included.
                                if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                                            "Button",
                                            "From_Match-Center_PostMatch_Stats",
                                            "GoTo_PlayerProfile",
                                            boxScoreData.competitionName,
                                            boxScoreData.roundName,
                                            null,
                                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                            clubInfo.name,
                                            playerThumb.name));
                                }
                                else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
                                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                                            "Button",
                                            "From_Match-Center_LiveMatch_Stats",
                                            "GoTo_PlayerProfile",
                                            boxScoreData.competitionName,
                                            boxScoreData.roundName,
                                            null,
                                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                            clubInfo.name,
                                            playerThumb.name));
                                }
                            }

                            if (FirebaseTrackingManager.isIsInitialized() && boxScoreData != null) {
                                String eventCategory = boxScoreData.box_state == BoxScoreData.BoxState.FINAL ? "From_Match-Center_PostMatch_Stats" : "From_Match-Center_LiveMatch_Stats";
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                                        "Button",
                                        eventCategory,
                                        "GoTo_PlayerProfile",
                                        boxScoreData.competitionName,
                                        boxScoreData.roundName,
                                        null,
                                        boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                        clubInfo.name,
                                        playerThumb.name));
                            }

                            Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                            intent.putExtra("extra player id", playerThumb.id);
                            mContext.startActivity(intent);
                        }
                    });
                }

                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Iterates the player's own list entries, re-typed through a raw ArrayList as
                // LFPStatData. An element of another type would raise ClassCastException inside
                // this loop.
                for(LFPStatData statData:(ArrayList<LFPStatData>)(ArrayList)playerThumb){
                    LinearLayout singleRoot = (LinearLayout)layoutInflater.inflate(R.layout.lfp_player_pop_up_stats_item,stat_container_layout, false);
                    TextView statName = (TextView) singleRoot.findViewById(R.id.lfp_player_dialog_stat_name);
                    TextView statValue = (TextView) singleRoot.findViewById(R.id.lfp_player_dialog_stat_value);
                    statName.setText(statData.statName);
                    statValue.setText(statData.statValue);
                    stat_container_layout.addView(singleRoot);
                }

                // Records the player card view under the stats analytics resource, with the match
                // id and player id.
                AnalyticsManager.registerPlayerCardView(getString(R.string.analytics_res_major_stats), gameLoadingId, playerThumb.id);

                if (AppCenterTrackingManager.isIsInitialized()) {
                    trackPlayerDetailScreenViewForAppCenter(clubInfo,playerThumb);
                }

                if (FirebaseTrackingManager.isIsInitialized()){
                    trackPlayerDetailScreenViewForFirebase(clubInfo, playerThumb);
                }

                alertDialog.show();

                // On dismissal the screen view for the current state is posted to both buses
                // again, after the player-detail view posted when the dialog opened.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        trackScreenViewForAppCenter(boxScoreData);
                        trackScreenViewForFirebase(boxScoreData);
                    }
                });

            }
        });

    }
    @Override
    protected void populateViews() {
        // The base class runs first, then the prematch tab switcher is wired.
        super.populateViews();
        // Player tab: itself gets the bold font and white background, and the team tab gets the
        // normal font and grey background. Only the player stats card stays visible. It reads
        // boxScoreData.leadersTitle, so it expects data to have loaded before a tap.
        playerTotalTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update tab status
                setUpAllBoldFonts(playerTotalTabText);
                setUpAllNormalFonts(teamAvgTabText);
                playerTotalTabText.setBackgroundColor(getResources().getColor(R.color.white));
                teamAvgTabText.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));
                teamStatsRootCard.setVisibility(View.GONE);
                playerStatsRootCard.setVisibility(View.VISIBLE);

                if (getActivity() != null) {
                    ((YinzActivity) getActivity()).registerTabChange(boxScoreData.leadersTitle);
                }

                if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Match_Teams",
                            "GoTo_Match-Center_PreMatch_Match_Players",
                            boxScoreData.competitionName,
                            boxScoreData.roundName,
                            null,
                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Match_Teams",
                            "GoTo_Match-Center_PreMatch_Match_Players",
                            boxScoreData.competitionName,
                            boxScoreData.roundName,
                            null,
                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
                }

            }
        });
        // Team tab: the mirror image of the player tab. It registers teamStatsTitle and posts
        // Players-to-Teams navigation events.
        teamAvgTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // update tab status
                setUpAllBoldFonts(teamAvgTabText);
                setUpAllNormalFonts(playerTotalTabText);
                playerTotalTabText.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));
                teamAvgTabText.setBackgroundColor(getResources().getColor(R.color.white));
                teamStatsRootCard.setVisibility(View.VISIBLE);
                playerStatsRootCard.setVisibility(View.GONE);

                if (getActivity() != null) {
                    ((YinzActivity) getActivity()).registerTabChange(boxScoreData.teamStatsTitle);
                }

                if (AppCenterTrackingManager.isIsInitialized() && boxScoreData != null) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Match_Players",
                            "GoTo_Match-Center_PreMatch_Match_Teams",
                            boxScoreData.competitionName,
                            boxScoreData.roundName,
                            null,
                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent(
                            "Button",
                            "From_Match-Center_PreMatch_Match_Players",
                            "GoTo_Match-Center_PreMatch_Match_Teams",
                            boxScoreData.competitionName,
                            boxScoreData.roundName,
                            null,
                            boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_statistics;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops pending timeline and formation results from reaching views
        // that are being destroyed; super runs afterwards.
        if (timelineSubscription != null) timelineSubscription.unsubscribe();
        if (formationSubscription != null) formationSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public int getAnalyticsMajorResource(){
        // Before any data, and for preview matches, the game resource is used; live and final
        // matches use the stats resource.
        if(boxScoreData!=null && boxScoreData.box_state!= BoxScoreData.BoxState.PREVIEW){
            return R.string.analytics_res_major_stats;
        }else{
            return R.string.analytics_res_major_game;
        }
    }

    @Override
    public String getAnalyticsMinorString() {
        // Empty until getLoadingIdObservable has run.
        return gameLoadingId;
    }


    @Override
    public void trackScreenViewForAppCenter(Object data) {
        // The cast needs a BoxScoreData or null; any other object throws ClassCastException before
        // the checks below.
        BoxScoreData boxScoreData = (BoxScoreData)data;

        if (!AppCenterTrackingManager.isIsInitialized() || boxScoreData == null) {
            return;
        }

        // One screen view per state: FINAL sends Match-Center_PostMatch_Stats, CURRENT sends
        // Match-Center_LiveMatch_Stats and PREVIEW sends Match-Center_PreMatch_Match. Other states
        // post nothing.
        if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(
                    "Match-Center_PostMatch_Stats",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
        }
        else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(
                    "Match-Center_LiveMatch_Stats",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
        }
        else if (boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(
                    "Match-Center_PreMatch_Match",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object data) {
        BoxScoreData boxScoreData = (BoxScoreData)data;
        // Same state-to-screen mapping as the App Center version, with "Match-Center" as the extra
        // last argument.
        if (FirebaseTrackingManager.isIsInitialized() && boxScoreData != null){
            if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                        "Match-Center_PostMatch_Stats",
                        boxScoreData.roundName,
                        null,
                        boxScoreData.competitionName,
                        boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                        "Match-Center"));
            }
            else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                        "Match-Center_LiveMatch_Stats",
                        boxScoreData.roundName,
                        null,
                        boxScoreData.competitionName,
                        boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                        "Match-Center"));

            }
            else if (boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                        "Match-Center_PreMatch_Match",
                        boxScoreData.roundName,
                        null,
                        boxScoreData.competitionName,
                        boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                        "Match-Center"));
            }
        }
    }

    /**
     * Uses the boxScoreData field, not a parameter. Missing data, or any state other than FINAL or
     * CURRENT, posts nothing. Each of those two states posts an interaction event followed by a
     * player-detail screen view.
     */
    public void trackPlayerDetailScreenViewForAppCenter(LFPTeamData clubData,LFPPlayerData playerData) {
        if (boxScoreData == null || clubData == null || playerData == null) {
            return;
        }

        if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            //Tracks ViewPlayerDetail
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(
                    "ViewPlayerDetail",
                    "Match-Center_PostMatch_Stats",
                    boxScoreData.competitionName,
                    boxScoreData.roundName,
                    null,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));

            //Tracks the player detail screen view
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(
                    "Match-Center_PostMatch_Stats_Player-Detail",
                    boxScoreData.roundName,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                    clubData.name,
                    playerData.name,
                    null));
        }

        else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
            //Tracks ViewPlayerDetail
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(
                    "ViewPlayerDetail",
                    "Match-Center_LiveMatch_Stats",
                    boxScoreData.competitionName,
                    boxScoreData.roundName,
                    null,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));

            //Tracks the player detail screen view
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(
                    "Match-Center_LiveMatch_Stats_Player-Detail",
                    boxScoreData.roundName,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                    clubData.name,
                    playerData.name,
                    null));
        }
    }
    /**
     * Firebase gets only the player-detail screen view, with the same FINAL and CURRENT split, and
     * nothing for other states.
     */
    public void trackPlayerDetailScreenViewForFirebase(LFPTeamData clubData,LFPPlayerData playerData){
        if (boxScoreData == null || clubData == null || playerData == null) {
            return;
        }

        if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                    "Match-Center_PostMatch_Stats_Player-Detail",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                    clubData.name,
                    playerData.name,
                    "Match-Center"));
        }
        else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                    "Match-Center_LiveMatch_Stats_Player-Detail",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                    clubData.name,
                    playerData.name,
                    "Match-Center"));
        }
    }
    /**
     * Always reports two pages. As an inner class it reads boxScoreData at the moment a page is
     * created, so data must be loaded by then.
     */
    public class LFPPrematchFragmentStateAdapter extends FragmentStatePagerAdapter {

        public LFPPrematchFragmentStateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is ignored, so both pages are built from the same current
            // statsSections.
            return LFPPreMatchTabView.newInstance(boxScoreData.statsSections);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Position" + position;
        }
        @Override
        public int getCount() {
            // Fixed page count; getPageTitle gives "Position0" and "Position1" for the two pages.
            return 2;
        }
    }
}
