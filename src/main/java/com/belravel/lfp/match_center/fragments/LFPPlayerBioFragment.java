/*
 * Shows a player either as a bio card with detail rows, social icons and a media grid, or as
 * recent-game stats tables with name and number labels, chosen by the tab type passed in the
 * arguments. onCreate reads the arguments and falls back to an empty LFPPlayerBioStatsData built
 * from a new Node when no data was passed. onCreateView binds the views with ButterKnife, and
 * onActivityCreated then renders through onDataAvailable, which needs those bound views and the
 * mContext set in onAttach. setUpUIForTabType fixes which sections are visible before any content
 * is filled in. Screen views are reported to App Center and Firebase through named RxBus
 * instances, labelled Bio or Stats by tab type.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.data.LFPPlayerBioStatsData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.match_center.adapters.LFPPlayerMediaAdapter;
import com.belravel.nba.mobile.statistics.StatsTable;
import com.belravel.nba.mobile.statistics.player.data.PlayerCard;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;
import com.belravel.nba.mobile.statistics.team.StandingsStatsTable;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.List;

public class LFPPlayerBioFragment extends YinzSupportFragment {
    String id;
    String tabType;
    LFPPlayerBioStatsData data;
    Context mContext;

    /**
     * Argument keys written by the two newInstance factories and read in onCreate. RES_MAJOR_TAB
     * is read only by getAnalyticsMajorString.
     */
    public static String PLAYER_DATA = "player data";
    public static String PLAYER_ID_KEY = "player id key";
    public static String TAB_TYPE = "selected tab";
    public static String RES_MAJOR_TAB = "player bio or stats tab";

    @BindView(R.id.lfp_player_details_rootcard)
    CardView rootCard;
    @BindView(R.id.lfp_player_details_headshot)
    ImageView headShot;
    @BindView(R.id.lfp_player_details_shortname)
    TextView shortName;
    @BindView(R.id.lfp_player_details_separator)
    TextView separator;
    @BindView(R.id.lfp_player_details_number)
    TextView number;
    @BindView(R.id.lfp_player_details_full_name)
    TextView fullName;
    @BindView(R.id.lfp_player_details_other_info_container)
    LinearLayout otherInfoContainer;
    @BindView(R.id.lfp_player_details_social_icon_container)
    LinearLayout socialIconsContainer;
    @BindView(R.id.lfp_player_bio_media_list)
    RecyclerView mediaRecyclerView;
    @BindView(R.id.lfp_player_media_list_header)
    TextView mediaListHeaderText;
    @BindView(R.id.lfp_player_labels_container)
    LinearLayout playerLabelContainer;
    @BindView(R.id.lfp_player_stats_table)
    ViewGroup playerStatsTableViewGroup;
    @BindView(R.id.lfp_player_label_header_name)
    TextView playerLabelName;
    @BindView(R.id.lfp_player_label_header_number)
    TextView playerLabelNumber;
    @BindView(R.id.lfp_player_label_header_table_name)
    TextView playerLabelTableName;
    /**
     * Holds the ButterKnife binding made in onCreateView, which onDestroyView releases.
     */
    private Unbinder unbinder;

    List<MediaItem> mediaItemList;
    LFPPlayerMediaAdapter adapter;

    StandingsStatsTable mPlayerStatsTable;

    /**
     * Sets only the player id, so no data, tab type or analytics tab is stored. onCreate then
     * builds empty data and an empty tab type, and setUpUIForTabType leaves every section at its
     * layout default.
     */
    public static Fragment newInstance(String playerId) {
        Bundle bundle = new Bundle();
        bundle.putString(PLAYER_ID_KEY, playerId);
        Fragment fragment = new LFPPlayerBioFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * tabType must be non-null. Only "PLAYER" maps to the PLAYER_BIO analytics tab; any other
     * value, including "PLAYER_STATS", maps to PLAYER_STAT.
     */
    public static Fragment newInstance(LFPPlayerBioStatsData data, String tabType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAYER_DATA, data);
        bundle.putString(TAB_TYPE, tabType);
        if (tabType.equals("PLAYER")) {
            bundle.putString(RES_MAJOR_TAB, "PLAYER_BIO");
        } else {
            bundle.putString(RES_MAJOR_TAB, "PLAYER_STAT");
        }
        Fragment fragment = new LFPPlayerBioFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lfp_player_bio, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rendering waits until here because the views are bound in onCreateView, which runs
        // before this callback.
        if (data != null)
            onDataAvailable(data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. Each missing key falls back to an empty string
        // or an empty data object, so later equals and length calls have a value to work on.
        Bundle args = getArguments();
        if (args.containsKey(PLAYER_ID_KEY))
            id = args.getString(PLAYER_ID_KEY);
        else
            id = "";
        if (args.containsKey(PLAYER_DATA)) {
            data = (LFPPlayerBioStatsData) args.getSerializable(PLAYER_DATA);
        } else {
            data = new LFPPlayerBioStatsData(new Node());
        }
        if (args.containsKey(TAB_TYPE))
            tabType = args.getString(TAB_TYPE);
        else
            tabType = "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for colour lookups, stats tables and URL resolution in the click handler.
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void onDataAvailable(LFPPlayerBioStatsData data) {
        // Reset on every call, and replaced by the data's list only when that list has items.
        mediaItemList = new ArrayList<>();

        // Visibility is set before content so the right sections show even when data or the player
        // card is missing.
        setUpUIForTabType();
        if(data != null) {
            if (data.player_card != null) {
                PlayerCard playerCard = data.player_card;
                shortName.setText(playerCard.lastName);
                separator.setText(" | ");
                number.setText(playerCard.number);
                fullName.setText(playerCard.name);
                // An empty image URL leaves the headshot as laid out. When Config.isWolvesApp() is
                // true, the photo is cropped to a circle.
                if (playerCard.image_url.length() > 0) {
                    if (Config.isWolvesApp()) {
                        Picasso.get().load(playerCard.image_url).placeholder(R.drawable.playerphoto_default_lfp).transform(new ImageTransforms.CircleTransform()).into(headShot);
                    } else {
                        Picasso.get().load(playerCard.image_url).placeholder(R.drawable.playerphoto_default_lfp).into(headShot);
                    }
                }
                // Each bio value inflates its own name/value row and appends it to
                // otherInfoContainer. Nothing is cleared first, so a second call adds its rows
                // after those from the first call.
                if (playerCard.bioValuesList.size() > 0) {
                    for (PlayerCard.BioValue bioValue : playerCard.bioValuesList) {
                        LinearLayout bioItemRoot = (LinearLayout) inflate.inflate(R.layout.lfp_player_card_bio_item, otherInfoContainer, false);
                        TextView bioName = (TextView) bioItemRoot.findViewById(R.id.lfp_player_card_bio_name);
                        TextView bioValueView = (TextView) bioItemRoot.findViewById(R.id.lfp_player_card_bio_value);
                        bioName.setText(bioValue.name);
                        bioValueView.setText(bioValue.value);
                        otherInfoContainer.addView(bioItemRoot);
                    }
                }
                if (data.socialButtonsList.size() > 0) {
                    for (LFPPlayerBioStatsData.Button button : data.socialButtonsList) {
                        ImageView socialIconImageView = (ImageView) inflate.inflate(R.layout.lfp_social_icon_image_view, socialIconsContainer, false);
                        // The circle drawable is tinted with the team secondary colour and set as
                        // each icon's background. Icons with an empty image URL keep only this
                        // circle.
                        GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.lfp_social_icon_color_circle);
                        shape.setColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                        socialIconImageView.setBackground(shape);
                        if (button.imageURL.length() > 0) {
                            Picasso.get().load(button.imageURL).placeholder(R.drawable.icon_web).into(socialIconImageView);
                        }
                        socialIconImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only URLs that YCUrl reports as YC links are resolved; any other
                                // click-through URL does nothing.
                                YCUrl ycUrl = new YCUrl(button.clickThroughURL);
                                if (ycUrl.isYCLink()) {
                                    YCUrlResolver.get().resolveUrl(ycUrl, mContext);
                                }
                            }
                        });
                        socialIconsContainer.addView(socialIconImageView);

                    }
                }
            }
            // The header text is always cleared, whether or not there are media items.
            mediaListHeaderText.setText("");
            // media items setup for recycler view
            if (data.mediaItems.size() > 0) {
                mediaItemList = data.mediaItems;
                // Two-column grid where getSpanSize sets widths by adapter position: positions 1
                // and 2 take one column each and share a row, and every other position spans both.
                // For five items, 0 fills row one, 1 and 2 share row two, and 3 and 4 each take a
                // full row.
                GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int spanPosition) {
                        if (spanPosition != 1 && spanPosition != 2)
                            return 2;
                        return 1;
                    }
                });
                mediaRecyclerView.setLayoutManager(glm);
                mediaRecyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter = new LFPPlayerMediaAdapter(mediaItemList);
                mediaRecyclerView.setAdapter(adapter);
            }

            // Labels and tables are filled whatever the tab type; only setUpUIForTabType decides
            // whether they are visible.
            setUpLabels(data);
            setUpStatsTable(data);

        }
    }

    private void  setUpLabels(LFPPlayerBioStatsData data){
        if (data.player_card != null) {
            playerLabelName.setText(data.player_card.name);
            playerLabelNumber.setText(data.player_card.number);
        }
        // The table-name label takes the heading of the first stats group only. With no groups, it
        // keeps its layout text.
        if (data.recent_game_stats != null && data.recent_game_stats.size() > 0) {
            playerLabelTableName.setText(data.recent_game_stats.get(0).heading);
        }

    }
    private void setUpStatsTable(LFPPlayerBioStatsData data){
        // Each stats group with at least one entry gets its own StatsTable, built against
        // playerStatsTableViewGroup from the group's first entry and its games, with the header
        // tinted in the team secondary colour. Empty groups are skipped.
        for (RecentGameStats recentGameStats : data.recent_game_stats) {
            if (recentGameStats.size() > 0) {
                StatsTable mTable = new StatsTable(mContext, playerStatsTableViewGroup);
                mTable.populateData(recentGameStats.get(0), recentGameStats.games);
                mTable.setColorsForTableHeader(ContextCompat.getColor(mContext, R.color.team_secondary));
            }
        }
    }

    /**
     * "PLAYER" shows the bio card and media and hides all stats views. "PLAYER_STATS" does the
     * reverse, except that the card stays visible when Config.isWolvesApp() is true. Any other tab
     * type changes no visibility.
     */
    public void setUpUIForTabType() {
        if (tabType.equals("PLAYER")) {

            //for stats table
            playerStatsTableViewGroup.setVisibility(View.GONE);
            playerLabelTableName.setVisibility(View.GONE);
            playerLabelNumber.setVisibility(View.GONE);
            playerLabelName.setVisibility(View.GONE);
            playerLabelContainer.setVisibility(View.GONE);

            rootCard.setVisibility(View.VISIBLE);
            mediaListHeaderText.setVisibility(View.VISIBLE);
            mediaRecyclerView.setVisibility(View.VISIBLE);
        } else if (tabType.equals("PLAYER_STATS")) {
            //for stats table
            rootCard.setVisibility(View.GONE);
            mediaListHeaderText.setVisibility(View.GONE);
            mediaRecyclerView.setVisibility(View.GONE);

            playerLabelContainer.setVisibility(View.VISIBLE);
            playerStatsTableViewGroup.setVisibility(View.VISIBLE);
            playerLabelTableName.setVisibility(View.VISIBLE);
            playerLabelNumber.setVisibility(View.VISIBLE);
            playerLabelName.setVisibility(View.VISIBLE);

            if (Config.isWolvesApp()){
                rootCard.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public String getAnalyticsMajorString() {
        // The analytics tab comes from RES_MAJOR_TAB, set by the data factory. Fragments made with
        // only a player id fall back to the default string resource.
        if (getArguments() != null) {
            if (getArguments().containsKey(RES_MAJOR_TAB))
                return getArguments().getString(RES_MAJOR_TAB);
        }
        return getString(R.string.analytics_res_major_player_default_lfp);
    }

    @Override
    public String getAnalyticsMinorString() {
        // Uses the data's id, not the id argument, so the player-id argument is never reported
        // here.
        if (data != null && data.id.length() > 0)
            return data.id;
        return "";
    }

    @Override
    public void trackScreenViewForAppCenter(Object data) {
        // The argument must be an LFPPlayerBioStatsData with a player card. The fragment's tabType
        // picks the Bio or Stats label, and any other tab type posts nothing.
        LFPPlayerBioStatsData lfpPlayerBioStatsData = (LFPPlayerBioStatsData) data;

        if (lfpPlayerBioStatsData != null) {
            if (tabType.equals("PLAYER")) {
                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Player-Profile_Bio", lfpPlayerBioStatsData.player_card.team, lfpPlayerBioStatsData.player_card.name));
                }
            } else if (tabType.equals("PLAYER_STATS")) {
                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Player-Profile_Stats", lfpPlayerBioStatsData.player_card.team, lfpPlayerBioStatsData.player_card.name));
                }
            }
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object data) {
        // Mirrors the App Center method, adding a Player-Profile section argument to each Firebase
        // event.
        LFPPlayerBioStatsData lfpPlayerBioStatsData = (LFPPlayerBioStatsData) data;

        if (lfpPlayerBioStatsData != null) {
            if (tabType.equals("PLAYER")) {
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Bio", lfpPlayerBioStatsData.player_card.team, lfpPlayerBioStatsData.player_card.name, "Player-Profile"));
                }
            } else if (tabType.equals("PLAYER_STATS")) {
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Stats", lfpPlayerBioStatsData.player_card.team, lfpPlayerBioStatsData.player_card.name, "Player-Profile"));
                }
            }
        }
    }

    /**
     * Posts the same App Center events as trackScreenViewForAppCenter, but the type argument
     * chooses the label instead of the fragment's tabType. The label therefore follows the
     * caller's type even when it differs from this fragment's tab.
     */
    public void trackScreenViewForHockeyApp(LFPPlayerBioStatsData data, String type) {
        if (data != null) {
            if (type.equals("PLAYER")) {
                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Player-Profile_Bio", data.player_card.team, data.player_card.name));
                }
            } else if (type.equals("PLAYER_STATS")) {
                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Player-Profile_Stats", data.player_card.team, data.player_card.name));
                }
            }
        }
    }

    /**
     * Typed overload of the Firebase tracker that also takes the label from the type argument
     * rather than from tabType.
     */
    public void trackScreenViewForFirebase(LFPPlayerBioStatsData data, String type) {
        if (data != null) {
            if (type.equals("PLAYER")) {
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Bio", data.player_card.team, data.player_card.name, "Player-Profile"));
                }
            } else if (type.equals("PLAYER_STATS")) {
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Stats", data.player_card.team, data.player_card.name, "Player-Profile"));
                }
            }
        }
    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_player_bio;
    }
}
