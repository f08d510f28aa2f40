/*
 * Builds the home-screen card views for division standings, game flow, shot tracker and box score
 * stats. Each public builder inflates a card layout and sets its analytics fields major, minor and
 * typeMinor. When its data is missing, it usually returns the bare card early. Otherwise it fills
 * the child views and attaches click listeners that log a card click through AnalyticsManager and
 * start a detail activity. Both standings builders share getColumns, which turns the row-major
 * team table into column lists whose index 0 is the header, so display row r > 0 always maps to
 * team r - 1.
 */
package com.belravel.nba.mobile.home.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.fixtures.resources.LFPResourcesScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.gameflow.NewGameFlowView;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingLinearLayout;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.standings.AflStandingsActivity;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds only static builder methods and keeps no state, so each call works only from its arguments
 * and the global Config flags.
 */
public class CardCreator {


    /**
     * Puts the first column (team names and logos) in the fixed standings_frame and every other
     * column in standings_scroll_frame. The card gets major and typeMinor even when data is null,
     * so an empty card can still report analytics.
     */
    public static ViewGroup getStandingsCard(ViewGroup parent, TeamData data, final Activity context, final String major, String minor) {
        DLog.v("in getStandingsCard");

        final LayoutInflater inflater = LayoutInflater.from(context);

        final AnalyticsReportingLinearLayout card = (AnalyticsReportingLinearLayout) inflater.inflate(R.layout.card_view_standings_page, parent, false);
        card.major = major;
        card.minor = null;
        card.typeMinor = minor;

        if (data == null) {
            return card;
        }

        // index of the client team in the team array
        int clientIndex = 0;
        // Counts teams up to the first one flagged as the client. If none is flagged, clientIndex
        // ends at teams.size(), so clientTeamRowIndex points past the last row and no row is drawn
        // bold.
        for (Standing team : data.division.teams) {
            if (team.is_client_team) {
                break;
            }
            clientIndex++;
        }

        // Teams not index 0, because index 0 is the column headers
        final int clientTeamRowIndex = clientIndex + 1;

        // Create column major objects adding client team stats
        final ArrayList<ArrayList<String>> columns = getColumns(data);

        // Set up frames
        LinearLayout leftFrame = (LinearLayout) card.findViewById(R.id.standings_frame);
        LinearLayout rightFrame = (LinearLayout) card.findViewById(R.id.standings_scroll_frame);

        // A column's position is found with columns.indexOf(l). Position 0 is the team column,
        // position 1 is the first scrolling column, and every later position is treated the same
        // as 1 apart from padding.
        for (ArrayList<String> l : columns) {

            final LinearLayout columnLayout = (LinearLayout) inflater.inflate(R.layout.card_view_standings_column, null);

            int rowIndex = 0;
            for (String s : l) {
                LinearLayout cell = (LinearLayout) inflater.inflate(R.layout.card_view_standings_cell, null);
                TextView textview = (TextView) cell.findViewById(R.id.standings_cell_text);
                ImageView logo = (ImageView) cell.findViewById(R.id.standings_cell_image);

                // Converts dp to pixels with rounding. For example, at density 2.625, 10dp gives
                // (int)(26.25 + 0.5) = 26 px.
                float density = context.getResources().getDisplayMetrics().density;
                int leftPadding = 0;
                // In the team column, the header cell only gets left padding, while each team row
                // shows a logo. Row 1 uses teams.get(0), row 2 uses teams.get(1), and so on.
                if (columns.indexOf(l) == 0) {
                    if (rowIndex != 0) {
                        String logoUrl;

                        // Flag logos in the AFL app, light logos elsewhere
                        if (Config.isAFLApp()){
                            logoUrl = LogoFactory.logoUrl(data.division.teams.get(rowIndex - 1).triCode, LogoFactory.BackgroundType.FLAG);
                        } else {
                            logoUrl = LogoFactory.logoUrl(data.division.teams.get(rowIndex - 1).triCode, LogoFactory.BackgroundType.LIGHT);
                        }

                        // When LogoFactory gives no URL, the image keeps the visibility set in the
                        // cell layout and only the text shows.
                        if (!TextUtils.isEmpty(logoUrl)) {
                            Picasso.get().load(logoUrl).into(logo);
                            logo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        leftPadding = (int)(10 * density + .5f);
                    }
                } else {
                    // Only the first scrolling column gets the 10dp left inset, and all stat
                    // columns are centred horizontally.
                    if (columns.indexOf(l) == 1) {
                        leftPadding = (int)(10 * density + .5f);
                    }
                    cell.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                textview.setText(s);

                int topBottomPadding = (int)(6 * density + .5f);

                // The header row uses the team's primary colour as background with bold
                // primary_text. Among team rows, only the client row is bold.
                if (rowIndex == 0) {
                    cell.setPadding(leftPadding ,topBottomPadding,0, topBottomPadding);
                    cell.setBackgroundColor(context.getResources().getColor(R.color.team_primary));
                    textview.setTextColor(context.getResources().getColor(R.color.primary_text));
                    textview.setTypeface(null, Typeface.BOLD);
                } else {
                    topBottomPadding = (int)(8 * density + .5f);
                    cell.setPadding(leftPadding, topBottomPadding,0, topBottomPadding);
                    if (rowIndex == clientTeamRowIndex) {
                        textview.setTypeface(null, Typeface.BOLD);
                    }
                }

                columnLayout.addView(cell);
                rowIndex++;
            }

            // The divider goes into the fixed frame right after the team column, so it sits
            // between that column and the scrolling columns.
            if (columns.indexOf(l) == 0 ) {
                leftFrame.addView(columnLayout);
                //just a little dividing line between team column and all others
                leftFrame.addView(inflater.inflate(R.layout.card_view_divider, leftFrame, false));
            } else {
                rightFrame.addView(columnLayout);
            }
        }

        // The scroll frame gets its own listener as well as the card, so taps on the scrolling
        // stats also open standings. Both listeners log the same "STANDINGS" event and pick the
        // AFL activity or the default tab activity the same way.
        rightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerCardViewClickEvent(major, null, "STANDINGS", Config.APP_ID);
                if (Config.isAFLApp()) {
                    context.startActivity(new Intent(context, AflStandingsActivity.class));
                } else {
                    context.startActivity(new Intent(context, StandingsTabActivity.class));
                }
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerCardViewClickEvent(major, null, "STANDINGS", Config.APP_ID);
                if (Config.isAFLApp()) {
                    context.startActivity(new Intent(context, AflStandingsActivity.class));
                } else {
                    context.startActivity(new Intent(context, StandingsTabActivity.class));
                }
            }
        });

        return card;
    }

// TODO find a way to use a single getStandingsCard method

    public static ViewGroup getLaLigaStandingsCard(ViewGroup parent, TeamData data, final Activity context, final String major, String minor) {
        // A standings card that can carry several fixed columns, a logo column and a qualification
        // column, and opens the schedule screen filtered to standings. Like getStandingsCard, it
        // returns a card with analytics fields set when data is null.
        DLog.v("in getLaLigaStandingsCard");

        final LayoutInflater inflater = LayoutInflater.from(context);

        final AnalyticsReportingLinearLayout card = (AnalyticsReportingLinearLayout) inflater.inflate(R.layout.card_view_standings_page, parent, false);
        card.major = major;
        card.minor = null;
        card.typeMinor = minor;

        if (data == null) {
            return card;
        }

        // primary is the index of the last column kept in the fixed frame. For example, with
        // primary = 1, columns 0 and 1 go in standings_frame followed by the divider, and columns
        // 2 onward go in the scroll frame.
        final int lastPrimaryColumnIndex = data.division.get(0).primary;
        // Both lookups return -1 when the header row has no such column, and the checks below then
        // never match.
        final int logoColumnIndex = getLogoColumnIndex(data);
        final int qualificationColumnIndex = getQualificationColumnIndex(data);

        // index of the client team in the team array
        int clientIndex = 0;
        for (Standing team : data.division.teams) {
            if (team.is_client_team) {
                break;
            }
            clientIndex++;
        }

        // Teams not index 0, because index 0 is the column headers
        final int clientTeamRowIndex = clientIndex + 1;

        // Create column major objects adding client team stats
        final ArrayList<ArrayList<String>> columns = getColumns(data);

        // Set up frames
        LinearLayout primaryFrame = card.findViewById(R.id.standings_frame);
        LinearLayout auxillaryFrame = card.findViewById(R.id.standings_scroll_frame);

        for (ArrayList<String> l : columns) {

            final LinearLayout columnLayout = (LinearLayout) inflater.inflate(R.layout.card_view_standings_column, null);

            int rowIndex = 0;
            for (String s : l) {
                final LinearLayout cell = (LinearLayout) inflater.inflate(R.layout.card_view_standings_cell, null);

                TextView textView = cell.findViewById(R.id.standings_cell_text);
                ImageView logo = cell.findViewById(R.id.standings_cell_image);
                LinearLayout cellLayout = cell.findViewById(R.id.standings_cell_bg);

                textView.setText(s);

                // show logo if data contains logo column value
                if ((Config.isLFPApp() || Config.isFAApp()) && logoColumnIndex != -1 && rowIndex > 0 && columns.indexOf(l) == logoColumnIndex) {
                    textView.setVisibility(View.GONE);
                    String logoUrl = LogoFactory.logoUrl(s, LogoFactory.BackgroundType.LIGHT);
                    if (!TextUtils.isEmpty(logoUrl)) {
                        Picasso.get().load(logoUrl).into(logo);
                    }
                    logo.setVisibility(View.VISIBLE);
                }

                // In a qualification column, each team row gets the tier strip and position arrows
                // of team rowIndex - 1 and is aligned to the start. The header cell is left as
                // plain text.
                if (qualificationColumnIndex != -1 && rowIndex > 0 && columns.indexOf(l) == qualificationColumnIndex) {
                    Log.d("Q_CHECK", "getCellView() called with: row index = [" + rowIndex + "]");
                    setupQualificationTier(cell, data.division.teams.get(rowIndex - 1), context);
                    cell.setGravity(Gravity.START);
                }

                // The client row is marked on the inner standings_cell_bg layout, not on the cell
                // itself, so the header's cell-level background and the client's grey background
                // use different views.
                if (rowIndex == 0) {
                    cell.setBackgroundColor(context.getResources().getColor(R.color.team_primary));
                    textView.setTextColor(context.getResources().getColor(R.color.primary_text));
                    // Passing the current typeface keeps the layout's font family while adding
                    // bold. getStandingsCard passes null, which resets the family.
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                } else {
                    if (rowIndex == clientTeamRowIndex) {

                        // show bold and grey client's team row
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        cellLayout.setBackgroundColor(context.getResources().getColor(R.color.light_gray_commentary));
                    }
                }

                // Text in fixed columns is start-aligned. Scrolling columns keep the gravity set
                // in the cell layout.
                if (columns.indexOf(l) <= lastPrimaryColumnIndex) {
                    textView.setGravity(Gravity.START);
                }

                columnLayout.addView(cell);
                rowIndex++;
            }

            // Fixed columns are added in order to the primary frame, and the divider follows only
            // the column whose index equals primary.
            if (columns.indexOf(l) <= lastPrimaryColumnIndex) {
                primaryFrame.addView(columnLayout);

                if (columns.indexOf(l) == lastPrimaryColumnIndex) {
                    //just a little dividing line between team column and all others
                    primaryFrame.addView(inflater.inflate(R.layout.card_view_divider, primaryFrame, false));
                }
            } else {
                auxillaryFrame.addView(columnLayout);
            }
        }

        // Both the scroll frame and the card open LFPResourcesScheduleActivity with the filter
        // extra "STAND" and log the same "STANDINGS" click event.
        auxillaryFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerCardViewClickEvent(major, null, "STANDINGS", Config.APP_ID);
                Intent intent = new Intent(context, LFPResourcesScheduleActivity.class);
                intent.putExtra("fixture activity major filter", "STAND");
                context.startActivity(intent);
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerCardViewClickEvent(major, null, "STANDINGS", Config.APP_ID);
                Intent intent = new Intent(context, LFPResourcesScheduleActivity.class);
                intent.putExtra("fixture activity major filter", "STAND");
                context.startActivity(intent);
            }
        });

        return card;
    }

    /**
     * Colours the qualification strip by tier and shows it in every case, falling back to the
     * default tier colour. PROMOTED, QUALIFIED and CONTINENTAL1 share one colour, and PLAYOFFS and
     * CONTINENTAL2 share another. The second switch shows at most one arrow: up for UP, down for
     * DOWN, and none otherwise.
     */
    private static void setupQualificationTier(View view, Standing team, Context context) {
        Log.d("Q_CHECK", "getCellView() called with: qualification type = [" + team.qualificationType.name() + "]");

        View statusView = view.findViewById(R.id.qualification_status);
        ImageView positionUpIv = view.findViewById(R.id.position_change_image_up);
        ImageView positionDownIv = view.findViewById(R.id.position_change_image_down);

        switch (team.qualificationType) {
            case PROMOTED:
            case QUALIFIED:
            case CONTINENTAL1:
                statusView.setBackgroundColor(context.getResources().getColor(R.color.lfp_league_champions_tier));
                statusView.setVisibility(View.VISIBLE);
                break;
            case PLAYOFFS:
            case CONTINENTAL2:
                statusView.setBackgroundColor(context.getResources().getColor(R.color.lfp_league_europa_tier));
                statusView.setVisibility(View.VISIBLE);
                break;
            case RELEGATED:
                statusView.setBackgroundColor(context.getResources().getColor(R.color.lfp_league_relegation_tier));
                statusView.setVisibility(View.VISIBLE);
                break;
            default:
                statusView.setBackgroundColor(context.getResources().getColor(R.color.lfp_league_default_tier));
                statusView.setVisibility(View.VISIBLE);
                break;
        }
        switch (team.positionType) {
            case UP:
                positionUpIv.setVisibility(View.VISIBLE);
                positionDownIv.setVisibility(View.GONE);
                break;
            case DOWN:
                positionUpIv.setVisibility(View.GONE);
                positionDownIv.setVisibility(View.VISIBLE);
                break;
            default:
                positionUpIv.setVisibility(View.GONE);
                positionDownIv.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the first count entries of the header row, division.get(0), and returns the first
     * index whose type is LOGO. For example, header types RANK, LOGO, PTS give 1. Requires the
     * division to have a header row.
     */
    private static int getLogoColumnIndex(TeamData teamData) {
        for (int i = 0; i < teamData.division.get(0).count; i++) {
            if (teamData.division.get(0).get(i).type == SortStat.Type.LOGO) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as getLogoColumnIndex, but for the first QUALIFICATION_STATE column.
     */
    private static int getQualificationColumnIndex(TeamData teamData) {
        for (int i = 0; i < teamData.division.get(0).count; i++) {
            if (teamData.division.get(0).get(i).type == SortStat.Type.QUALIFICATION_STATE) {
                return i;
            }
        }
        return -1;
    }

    // Create column Strings adding team values
    // TODO - find a better way to do this
    private static ArrayList<ArrayList<String>> getColumns(TeamData data) {
        // There is one column per header entry, and each column list holds the header title
        // followed by one value per team, in team order. For example, 3 header entries and 4 teams
        // give 3 lists of 5 strings.
        ArrayList<ArrayList<String>> columns = new ArrayList<>(data.division.get(0).count);

        for (int j = 0; j < data.division.get(0).count; j++) {
            ArrayList<String> columnData = new ArrayList<>(data.division.teams.size() + 1);

            columnData.add(data.division.get(0).get(j).value); //add category title

            for (int i = 0; i < data.division.teams.size(); ++i) { //go through row
                // Reads entry j of each team's first stat row, so a team whose row is shorter than
                // the header count would throw here.
                columnData.add(data.division.teams.get(i).get(0).get(j).value);
            }

            columns.add(columnData);
        }
        return columns;
    }

    /**
     * For null or non-basketball data, returns the inflated layout with no analytics fields, data
     * or listener. Otherwise typeMinor becomes "GAME_FLOW|" plus the game id, and the preview text
     * shows only while the box state is PREVIEW.
     */
    public static ViewGroup getGameFlowCard(ViewGroup parent, final GameStatsCardData gameStatsCardData, final Activity context, final String major) {
        DLog.v("in getGameFlowCard");

        if (gameStatsCardData == null || !(gameStatsCardData instanceof BasketballStatsCardData)) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            return (ViewGroup) inflater.inflate(R.layout.card_view_game_flow_page, parent, false);
        }

        GameFlowData gameFlowData = ((BasketballStatsCardData)gameStatsCardData).gameFlowData;

        final LayoutInflater inflater = LayoutInflater.from(context);
        AnalyticsReportingRelativeLayout flowCard = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_view_game_flow_page, parent, false);
        NewGameFlowView newGameFlowView = (NewGameFlowView) flowCard.findViewById(R.id.game_flow_view);
        // Markers in the graph's bottom section are turned off on this small card.
        newGameFlowView.showBottomSectionMarkers(false);

        flowCard.major = major;
        flowCard.minor = null;

        String gameId = gameStatsCardData.id;

        flowCard.typeMinor = "GAME_FLOW"+"|"+gameId;

        // With no flow data, the card keeps its analytics fields but gets no graph data and no
        // click listener.
        if (gameFlowData == null) {
            return flowCard;
        }

        // client_is_home picks which team of the latest point counts as the client. Its colour is
        // passed first to setTeamColors and the other team's colour second.
        boolean trackingClientAsHome = gameFlowData.client_is_home;

        if (gameFlowData.box_state == BoxScoreData.BoxState.PREVIEW) {
            flowCard.findViewById(R.id.flow_preview_text).setVisibility(View.VISIBLE);
        } else {
            flowCard.findViewById(R.id.flow_preview_text).setVisibility(View.GONE);
        }

        // Any exception from reading the latest point or looking up colours is logged and ignored.
        // The view keeps its existing colours, and setData below still runs.
        try {
            Point lastPoint = gameFlowData.getLatestPoint();
            String clientTri = (trackingClientAsHome) ? lastPoint.home_team : lastPoint.away_team;
            String pressTri = (trackingClientAsHome) ? lastPoint.away_team : lastPoint.home_team;

            newGameFlowView.setTeamColors(LogoFactory.primaryColorIntForTriCode(clientTri), LogoFactory.primaryColorIntForTriCode(pressTri));
        } catch (Exception e) {
            DLog.v("No data... just catching it for now");
        }

        newGameFlowView.setData(gameFlowData);

        // Opens the game stats tabs for this game with selected type 0 and logs the same
        // "GAME_FLOW|id" value used for typeMinor.
        flowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                intent.putExtra("Game stats tab activity extra selected type", 0);

                String gameId = gameStatsCardData.id;

                AnalyticsManager.registerCardViewClickEvent(major, null, "GAME_FLOW"+"|"+gameId, Config.APP_ID);
                context.startActivity(intent);
            }
        });

        return flowCard;
    }

    /**
     * typeMinor is set before any check, so a null data object still yields "SHOT_TRACKER|" with
     * an empty id. Non-basketball data returns the tagged card with no shots and no listener.
     */
    public static ViewGroup getShotTrackerCard(ViewGroup parent, final GameStatsCardData gameStatsCardData, final Activity context, final String major) {
        DLog.v("in getShotTrackerCard");

        final LayoutInflater inflater = LayoutInflater.from(context);

        AnalyticsReportingRelativeLayout trackerCard = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_view_shot_tracker_page, parent, false);
        trackerCard.major = major;
        trackerCard.minor = null;
        String gameId = "";
        if (gameStatsCardData != null){
            gameId = gameStatsCardData.id;
        }
        trackerCard.typeMinor = "SHOT_TRACKER"+"|"+gameId;

        if (gameStatsCardData == null || !(gameStatsCardData instanceof BasketballStatsCardData)) {
            return trackerCard;
        }
        ShotTrackerData shotTrackerData = ((BasketballStatsCardData)gameStatsCardData).shotTrackerData;

        AbsoluteIconView court = (AbsoluteIconView) trackerCard.findViewById(R.id.st_shot_court);
        // Clears icons left in the court view before the shots are added.
        court.clearIcons();

        int numMakes = 0;
        int numMisses = 0;

        ArrayList<ShotTrackerShot> shots;
        String teamNickname;
        // A plain substring test: if APP_ID contains the home tri code, the home team's shots and
        // box-score name are used. In every other case the away team's are used.
        if (Config.APP_ID.contains(shotTrackerData.homeTeam.triCode)) {
            shots = shotTrackerData.homeTeam.shots;
            teamNickname = gameStatsCardData.boxScoreData.homeTeam.name;
        }
        else { //away
            shots = shotTrackerData.awayTeam.shots;
            teamNickname = gameStatsCardData.boxScoreData.awayTeam.name;
        }

        // With no shots, the preview text shows over the empty court.
        if (shots.size() < 1) {
            trackerCard.findViewById(R.id.st_preview_text).setVisibility(View.VISIBLE);
        }
        else {
            trackerCard.findViewById(R.id.st_preview_text).setVisibility(View.GONE);
        }

        // Each shot is drawn at its own x, y. Only Type.MAKE counts as made, and every other type
        // uses the miss icon and counts as missed.
        for (ShotTrackerShot shot: shots) {
            int res = R.drawable.tracker_miss_mob;

            if (shot.type == ShotTrackerShot.Type.MAKE) {
                res = R.drawable.tracker_make_mob;
                numMakes++;
            }
            else {
                numMisses++;
            }
            court.addIcon(res, shot.x, shot.y);
        }

        ((TextView)trackerCard.findViewById(R.id.shot_tracker_mascot_label)).setText(teamNickname.toUpperCase(Locale.US) + " Shot Tracker");
        ((TextView)trackerCard.findViewById(R.id.shot_tracker_missed)).setText("Shots Missed " + numMisses);
        ((TextView)trackerCard.findViewById(R.id.shot_tracker_made)).setText("Shots Made " + numMakes);

        // The id is copied into a final local so the anonymous listener can use it. The listener
        // opens the stats tabs with selected type 6, where the game flow and box cards pass 0.
        final String finalGameId = gameId;
        trackerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                intent.putExtra("Game stats tab activity extra selected type", 6);


                AnalyticsManager.registerCardViewClickEvent(major, null, "SHOT_TRACKER"+"|"+finalGameId, Config.APP_ID);
                context.startActivity(intent);
            }
        });

        return trackerCard;
    }

    /**
     * typeMinor is "GAME_MATCHUP|" plus the id, or an empty id when data is null, in which case
     * the bare card is returned. The listener is attached before setBoxCardData fills the card,
     * which returns the same view.
     */
    public static ViewGroup getBoxCard(ViewGroup parent, final GameStatsCardData gameStatsCardData, final Activity context, final String major) {
        DLog.v("in getBoxCard");
        final LayoutInflater inflater = LayoutInflater.from(context);

        final AnalyticsReportingLinearLayout statCard = (AnalyticsReportingLinearLayout) inflater.inflate(R.layout.card_view_stats_graph_page, parent, false);
        statCard.major = major;
        statCard.minor = null;
        
        String gameId= "";
        if (gameStatsCardData != null) {
            gameId = gameStatsCardData.id;
        }
        
        statCard.typeMinor = "GAME_MATCHUP"+"|"+gameId;

        if (gameStatsCardData == null) {
            return statCard;
        }

        final String finalGameId = gameId;
        statCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                
                AnalyticsManager.registerCardViewClickEvent(major, null, "GAME_MATCHUP"+"|"+ finalGameId, Config.APP_ID);
                context.startActivity(intent);
            }
        });

        return setBoxCardData(statCard, gameStatsCardData, context);
    }

    /**
     * The away team's colour and logo go on the left and the home team's on the right, in the
     * order passed to setColors. One LinearGraphStatView is added per stat of the first stats
     * section, in list order.
     */
    private static ViewGroup setBoxCardData(ViewGroup statCardView, GameStatsCardData gameStatsCardData, Activity context) {
        int clientColor = LogoFactory.primaryColorIntForTriCode(gameStatsCardData.boxScoreData.awayTeam.triCode);
        int pressColor = LogoFactory.primaryColorIntForTriCode(gameStatsCardData.boxScoreData.homeTeam.triCode);

        // Only the first stats section is shown, so boxScoreData must hold at least one section.
        BoxScoreStatList boxScoreStatList = gameStatsCardData.boxScoreData.statsSections.get(0);

        Picasso.get().load(LogoFactory.logoUrl(gameStatsCardData.boxScoreData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into((ImageView)statCardView.findViewById(R.id.stats_graph_left_logo));
        Picasso.get().load(LogoFactory.logoUrl(gameStatsCardData.boxScoreData.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into((ImageView)statCardView.findViewById(R.id.stats_graph_right_logo));

        final LinearLayout statFrame = (LinearLayout) statCardView.findViewById(R.id.stats_graph_frame);

        for (BoxScoreStat stat : boxScoreStatList.stats) {
            LinearGraphStatView card = new LinearGraphStatView(context);
            card.setColors(clientColor, pressColor);
            card.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);

            statFrame.addView(card);
        }

        return statCardView;
    }
}
