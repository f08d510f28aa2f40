/*
 * Renders one box-score statistic as a label with two coloured bars and value texts, one per team.
 * The view keeps a stat, a layout type, two colours and a rounded-corner flag. setValue, setColors
 * and enableRoundedCorners each store their input and call populate, which rebuilds the whole
 * child view from the stored state. Until setValue has run, populate returns early, so the other
 * setters may come in any order before it. Bar lengths come from layout weights: in the non-flex
 * layouts each bar is paired with a filler weighted max minus value, while the flex layout weights
 * the two bars against each other.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.util.config.Config;

public class LinearGraphStatView extends FrameLayout {
    private BoxScoreStat value = null;
    private TextView label;
    private TextView away_value;
    private TextView home_value;
    private float weight_away, weight_away_trans, weight_home, weight_home_trans;
    private float weight_away_group, weight_home_group;
    private ImageView away_bar, away_bar_trans, home_bar, home_bar_trans;
    private View graph_divider;
    private View away_group, home_group;
    private int awayColor, homeColor;
    private Type type;
    private boolean hasRoundedCorners = false;
    private Context context;

    public enum Type {
        HEADLINE,
        BOX_SCORE,
        BOX_SCORE_FLEX
    }

    public LinearGraphStatView(Context context) {
        this(context, null);
    }

    public LinearGraphStatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGraphStatView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * HEADLINE, and any other type without a case, falls back to the box layout.
     */
    private int getStatLayout(Type type) {
        switch (type) {
            case BOX_SCORE :
                return R.layout.box_linear_graph_stat_view;
            case BOX_SCORE_FLEX :
                return R.layout.box_flex_linear_graph_stat_view;
        }
        return R.layout.box_linear_graph_stat_view;
    }

    /**
     * Nothing is drawn until setValue supplies a stat, so colours or corners set earlier are only
     * stored. Each call inflates a new child view that replaces the previous one.
     */
    private void populate() {
        if (this.value == null)
            return;

        // Inflated without a parent and added below after the old child is removed, so the lookups
        // that follow search only this new child.
        View view = inflate(context, getStatLayout(type), null);
        super.removeAllViews();
        super.addView(view);
        label = (TextView)view.findViewById(R.id.linear_graph_stat_label);
        label.setText(this.value.name);

        // Outside the Config.isNRLApp and Config.isNBLApp configurations each field binds to the
        // view whose id names the same side; inside them the home and away ids are swapped, and
        // the bars get accessibility descriptions matching the ids they point at.
        if(!Config.isNRLApp() && !Config.isNBLApp()) {
            home_group = view.findViewById(R.id.linear_graph_home);
            away_group = view.findViewById(R.id.linear_graph_away);

            home_value = (TextView) view.findViewById(R.id.linear_graph_bar_home_value_label);
            away_value = (TextView) view.findViewById(R.id.linear_graph_bar_away_value_label);

            home_bar = (ImageView) view.findViewById(R.id.linear_graph_bar_home);
            away_bar = (ImageView) view.findViewById(R.id.linear_graph_bar_away);

            // The filler bars are looked up only for the non-flex layouts, the only ones that give
            // them weights below.
            if (type != Type.BOX_SCORE_FLEX) {
                home_bar_trans = (ImageView) view.findViewById(R.id.linear_graph_bar_home_trans);
                away_bar_trans = (ImageView) view.findViewById(R.id.linear_graph_bar_away_trans);
            }
        } else {
            home_group = view.findViewById(R.id.linear_graph_away);
            away_group = view.findViewById(R.id.linear_graph_home);

            home_value = (TextView) view.findViewById(R.id.linear_graph_bar_away_value_label);
            away_value = (TextView) view.findViewById(R.id.linear_graph_bar_home_value_label);

            home_bar = (ImageView) view.findViewById(R.id.linear_graph_bar_away);
            home_bar.setContentDescription(getContext().getString(R.string.acc_box_stat_graph_away_value_bar));
            home_bar_trans = (ImageView) view.findViewById(R.id.linear_graph_bar_away_trans);
            // Set only for non-flex layouts, matching the branch below that alone uses the filler
            // bars.
            if (type != Type.BOX_SCORE_FLEX)
                home_bar_trans.setContentDescription(getContext().getString(R.string.acc_box_stat_graph_away_value_bar));

            away_bar = (ImageView) view.findViewById(R.id.linear_graph_bar_home);
            away_bar.setContentDescription(context.getString(R.string.acc_box_stat_graph_home_value_bar));
            away_bar_trans = (ImageView) view.findViewById(R.id.linear_graph_bar_home_trans);
            if (type != Type.BOX_SCORE_FLEX)
                away_bar_trans.setContentDescription(context.getString(R.string.acc_box_stat_graph_home_value_bar));

        }

        // The away figures go into the home_* fields and the home figures into the away_* fields,
        // so which ids show them depends on the binding chosen above.
        weight_home = this.value.getAwayValueAsFloat();
        // The filler takes the rest of the scale, so a value of 7 with max 10 gives weights 7 and
        // 3 and the coloured bar fills seven tenths of the space it shares with its filler.
        weight_home_trans = this.value.max - weight_home;

        weight_away = this.value.getHomeValueAsFloat();
        weight_away_trans = this.value.max - weight_away;

        home_value.setText(this.value.away);
        away_value.setText(this.value.home);

        // equal weights in the flex layout are normalized so both bars still get laid out
        if (type == Type.BOX_SCORE_FLEX && weight_away == weight_home) {
            // For example 0 and 0 would give both bars no share; they become 1 and 1, an even
            // split.
            weight_away = weight_home = 1.0f;
        }

        //weighted bars
        LinearLayout.LayoutParams weight_away_bar_params = new LinearLayout.LayoutParams(0, (int)view.getContext().getResources().getDimension(R.dimen.box_score_graph_bar_width),weight_away);
        weight_away_bar_params.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams weight_home_bar_params = new LinearLayout.LayoutParams(0, (int)view.getContext().getResources().getDimension(R.dimen.box_score_graph_bar_width),weight_home);
        weight_home_bar_params.gravity = Gravity.CENTER_VERTICAL;

        if (type == Type.BOX_SCORE_FLEX) {
            // Margins are in pixels, on the right of the away bar and the left of the home bar.
            weight_away_bar_params.setMargins(0, 0, 2, 0);
            weight_home_bar_params.setMargins(2, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams weight_away_trans_bar_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight_away_trans);
            weight_away_trans_bar_params.gravity = Gravity.CENTER_VERTICAL;

            away_bar_trans.setLayoutParams(weight_away_trans_bar_params);

            LinearLayout.LayoutParams weight_home_trans_bar_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight_home_trans);
            weight_home_trans_bar_params.gravity = Gravity.CENTER_VERTICAL;

            home_bar_trans.setLayoutParams(weight_home_trans_bar_params);
        }

        away_bar.setLayoutParams(weight_away_bar_params);
        home_bar.setLayoutParams(weight_home_bar_params);

        //color the bars for away and home
        home_bar.setBackgroundColor(homeColor);
        away_bar.setBackgroundColor(awayColor);

        // A background resource replaces the plain colour set above, so the colour is applied
        // again at the end of this block; the casts there need these drawables to be
        // GradientDrawable, and mutate keeps the colour change off other views that load the same
        // resource.
        if(hasRoundedCorners) {
            away_bar.setBackgroundResource(R.drawable.rounded_left_corner);
            home_bar.setBackgroundResource(R.drawable.rounded_right_corner);

            // Corners change only when exactly one side reads "0": home "0" with away "12" gives
            // the home bar fully rounded corners, while both "0" or both non-zero keep the
            // one-sided corners.
            if( !(this.value.homeValue.equals("0") ^ this.value.awayValue.equals("0")) ) {
            } else if(this.value.homeValue.equals("0")) {
                home_bar.setBackgroundResource(R.drawable.rounded_corners);
            } else if(this.value.awayValue.equals("0")) {
                away_bar.setBackgroundResource(R.drawable.rounded_corners);
            }

            ((GradientDrawable)away_bar.getBackground().mutate()).setColor(awayColor);
            ((GradientDrawable)home_bar.getBackground().mutate()).setColor(homeColor);
        }
        away_value.setTextColor(awayColor);
        home_value.setTextColor(homeColor);

        // Requests a redraw after the child has been replaced.
        super.invalidate();
    }

    /**
     * Before setValue these colours are only stored; after it, every call rebuilds the child.
     */
    public void setColors(int away, int home) {
        this.awayColor = away;
        this.homeColor = home;
        this.populate();
    }

    /**
     * A null value leaves the current child in place, since populate returns before removing
     * anything.
     */
    public void setValue(BoxScoreStat value, Type type) {
        this.value = value;
        this.type = type;
        this.populate();
    }

    /**
     * Nothing in this class clears the flag, so once it is enabled every later rebuild uses
     * rounded backgrounds.
     */
    public void enableRoundedCorners(){
        this.hasRoundedCorners = true;
        this.populate();
    }
}
