/*
 * Builds Android view trees that show match statistics for two sides. getStatsFromData walks every
 * section of a TeamData and maps each stat's type string through enumForType to one of four row
 * kinds: header, dual percent arcs, full-width bar or text. Each side is coloured by whether the
 * client is on the left. getHorizontalStatsFromData instead lays out the named values of the first
 * stats list side by side as label and value cells. Both return a new container for the caller to
 * attach, and nothing is added to the parent passed in.
 */
package com.belravel.lfp.common.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.PercentArcView;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

public class LaLigaBoxScoreStats {
    /**
     * These are compared with BoxScoreStat.type using case-sensitive equals, so any other spelling
     * maps to UNKNOWN and the stat is not drawn.
     */
    private static final String TYPE_PERCENT_CIRCLE = "PercentCircle";
    private static final String TYPE_FULL_BAR = "FullBar";
    private static final String TYPE_TEXT = "Text";
    private static final String STAT_HEADER = "StatHeader";


    private static enum StatType {
        PERCENT_CIRCLE,
        FULL_BAR,
        TEXT,
        HEADER,
        UNKNOWN
    }

    /**
     * Anything other than the four exact constants yields UNKNOWN; for example, "percentcircle"
     * gives UNKNOWN. A null type throws NullPointerException because equals is called on it.
     */
    private static StatType enumForType(String type) {
        StatType statType = StatType.UNKNOWN;

        if (type.equals(TYPE_PERCENT_CIRCLE))
            statType = StatType.PERCENT_CIRCLE;

        else if (type.equals(TYPE_FULL_BAR))
            statType = StatType.FULL_BAR;

        else if (type.equals(TYPE_TEXT))
            statType = StatType.TEXT;

        else if (type.equals(STAT_HEADER))
            statType = StatType.HEADER;

        return statType;
    }

    /**
     * Returns a vertical layout with one row per recognised stat, sections in list order and stats
     * in order within each section. An empty or all-unknown input gives an empty container.
     */
    public static ViewGroup getStatsFromData(Context context, TeamData statsData, ViewGroup parent)
    {
        final LinearLayout statContainerView = new LinearLayout(context);
        statContainerView.setOrientation(LinearLayout.VERTICAL);
        statContainerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LayoutInflater inflater = LayoutInflater.from(context);

        statContainerView.removeAllViews();

        int statSectionCount = statsData.statsSections.size();

        for(int i = 0; i < statSectionCount; i++)
        {
            BoxScoreStatList statSection = statsData.statsSections.get(i);

            int leftColor;
            int rightColor;
            // The client colour goes to whichever side the section marks as the client. With
            // clientIsLeft false, the left texts and arc use stat_non_client_color and the right
            // ones use stat_client_color. Every row type in the section reuses this pair.
            if(statSection.clientIsLeft){
                leftColor = context.getResources().getColor(R.color.stat_client_color);
                rightColor = context.getResources().getColor(R.color.stat_non_client_color);
            } else{
                leftColor = context.getResources().getColor(R.color.stat_non_client_color);
                rightColor = context.getResources().getColor(R.color.stat_client_color);
            }

            int stat_count = statSection.stats.size();
            for(int j = 0; j < stat_count; j++)
            {
                BoxScoreStat stat = statSection.stats.get(j);

                StatType statType = enumForType(stat.type);

                switch(statType) {

                    case HEADER:
                        LinearLayout statHeaderView = (LinearLayout) inflater.inflate(R.layout.lfp_box_stat_type_textheader, parent, false);

                        TextView home = (TextView) statHeaderView.findViewById(R.id.lfp_textheader_home);
                        TextView away = (TextView) statHeaderView.findViewById(R.id.lfp_textheader_away);

                        home.setText(stat.home);
                        away.setText(stat.away);

                        statContainerView.addView(statHeaderView);
                        break;

                    case PERCENT_CIRCLE:

                        // This row is inflated with a null root, unlike the header and text rows,
                        // which take their layout parameters from parent.
                        LinearLayout circleStatView = (LinearLayout) View.inflate(context,
                                R.layout.percent_circle_dual_stat_layout,
                                null);


                        PercentArcView teamOneArc = (PercentArcView) circleStatView.findViewById(R.id.percent_arc_team_one);
                        PercentArcView teamTwoArc = (PercentArcView) circleStatView.findViewById(R.id.percent_arc_team_two);
                        TextView titleText = (TextView) circleStatView.findViewById(R.id.percent_circle_title);
                        TextView teamOneText = (TextView) circleStatView.findViewById(R.id.serve_value_team_one);
                        TextView teamTwoText = (TextView) circleStatView.findViewById(R.id.serve_value_team_two);

                        titleText.setText(stat.name);
                        teamOneText.setText(stat.home);
                        teamTwoText.setText(stat.away);
                        teamOneText.setTextColor(leftColor);
                        teamTwoText.setTextColor(rightColor);

                        // Both arcs share this light grey, as the left arc's full colour and the
                        // right arc's empty colour, so the two arcs swap colour roles.
                        int fullColor = Color.rgb(230, 231, 232);

                        teamOneArc.setStrokeWidth(UiUtils.pixelsFromDips(10, context));
                        teamOneArc.setFullColor(fullColor);
                        teamOneArc.setEmptyColor(leftColor);
                        // The left arc gets the remainder, not the value. For example, homeMax
                        // "100" and homeValue "62" give 38. A non-numeric string makes parseFloat
                        // throw NumberFormatException, and a null one throws NullPointerException,
                        // which ends the whole build.
                        float val = Float.parseFloat(stat.homeMax) - Float.parseFloat(stat.homeValue);
                        teamOneArc.setPercentage(val); // inverted value

                        teamTwoArc.setStrokeWidth(UiUtils.pixelsFromDips(10, context));
                        teamTwoArc.setFullColor(rightColor);
                        teamTwoArc.setEmptyColor(fullColor);
                        // The right arc takes awayValue as parsed, with nothing subtracted, and
                        // uses its side colour as the full colour.
                        teamTwoArc.setPercentage(Float.parseFloat(stat.awayValue));

                        statContainerView.addView(circleStatView);
                        break;

                    case FULL_BAR:
                        LinearGraphStatView lgsv = new LinearGraphStatView(context);
                        lgsv.enableRoundedCorners();
                        lgsv.setColors(leftColor, rightColor);
                        lgsv.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_FLEX);
                        // This clears the will-not-draw flag so Android calls the view's onDraw.
                        lgsv.setWillNotDraw(false);
                        statContainerView.addView(lgsv);
                        break;

                    case TEXT:
                        LinearLayout statSectionView = (LinearLayout) inflater.inflate(R.layout.box_stat_tpe_text, parent, false);

                        TextView awayBarView = (TextView) statSectionView.findViewById(R.id.lfp_box_stat_type_text_home);
                        TextView homeBarView = (TextView) statSectionView.findViewById(R.id.lfp_box_stat_type_text_away);
                        TextView statHeaderTextView = (TextView) statSectionView.findViewById(R.id.lfp_box_stat_type_text_stat_header);


                        awayBarView.setText(stat.home);
                        homeBarView.setText(stat.away);
                        awayBarView.setTextColor(leftColor);
                        homeBarView.setTextColor(rightColor);
                        statHeaderTextView.setText(stat.name);


                        statContainerView.addView(statSectionView);
                        break;
                    default:
                        break;

                }
            }
        }
        return statContainerView;
    }


    /**
     * Builds one horizontal row of cells from the first entry of teamData.stats only. That entry
     * must exist, and later entries are not read.
     */
    public static ViewGroup getHorizontalStatsFromData(Context context, TeamData teamData, ViewGroup parent)
    {
        LinearLayout statContainerView = new LinearLayout(context);
        statContainerView.setOrientation(LinearLayout.HORIZONTAL);
        statContainerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        TeamData.NamedValueStatArray statList = teamData.stats.get(0);
        int count = statList.size();

        for (int i = 0; i < count; i++)
        {
            LinearLayout statView = (LinearLayout) inflater.inflate(R.layout.lfp_horizontal_stat_item_with_divider, parent, false);

            TextView statLabelView = (TextView) statView.findViewById(R.id.lfp_stat_label);
            TextView statValueView = (TextView) statView.findViewById(R.id.lfp_stat_value);
            View statDivider = statView.findViewById(R.id.lfp_stat_divider);

            // Each entry is read as a NamedValueStat, so entries of any other type throw
            // ClassCastException.
            statLabelView.setText(statList.get(i).statName);
            statValueView.setText(statList.get(i).statValue);

            // The divider is hidden on the last cell so dividers sit only between cells. With
            // three stats, cells 0 and 1 keep theirs and cell 2 loses it. A single stat shows no
            // divider.
            if(i == statList.size() - 1)
                statDivider.setVisibility(View.GONE);

            statContainerView.addView(statView);
        }

        return statContainerView;
    }

}
