/*
 * Extends the fixture cell. After the base bind, it sets the state line and rebuilds the button
 * row from data.headlineButtons. Each button gets its own inflated view with a title, an optional
 * icon, a divider, and a click that resolves its YC link.
 */
package com.belravel.lfp.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Game-day home headline for a fan in the stadium (lfp_game_day_home_screen_instadium): the
 * fixture cell with the live clock or state, and the game's in-stadium buttons (the box score's
 * headline buttons), each opening its YC link.
 */
public class LFPHeadlineInstadiumGamedayViewHolder extends LFPHeadlineNonGameDayViewholder {

    private final TextView gameState;
    private final LinearLayout buttons;

    public LFPHeadlineInstadiumGamedayViewHolder(View rootView) {
        super(rootView);
        gameState = rootView.findViewById(R.id.lfp_headline_game_state);
        buttons = rootView.findViewById(R.id.lfp_headline_buttons_container);
    }

    @Override
    public void bind(BoxScoreData data) {
        super.bind(data);
        gameState.setText(data.box_state == BoxScoreData.BoxState.CURRENT ? data.clock : data.game_state);
        // Clearing first stops a repeated bind from stacking a second set of buttons. When
        // headlineButtons is null, the row is left empty.
        buttons.removeAllViews();
        if (data.headlineButtons == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        for (int i = 0; i < data.headlineButtons.size(); i++) {
            // The button is final so the anonymous click listener can capture it; each listener
            // keeps its own button.
            final BoxScoreData.HeadlineButton button = data.headlineButtons.get(i);
            // Inflating with attachToRoot false gives the view the container's layout params
            // without adding it; addView at the end of the loop adds it exactly once.
            View view = inflater.inflate(R.layout.lfp_instadium_headline_button_view, buttons, false);
            ((TextView) view.findViewById(R.id.lfp_instadium_headline_button_text)).setText(button.title);
            ImageView icon = view.findViewById(R.id.lfp_instadium_headline_button_icon);
            // The icon loads only for a non-empty ImageURL; otherwise the icon keeps whatever the
            // layout gives it.
            if (button.ImageURL != null && button.ImageURL.length() > 0) {
                Picasso.get().load(button.ImageURL).into(icon);
            }
            // The divider only separates buttons, so the last one hides it. With three buttons,
            // indices 0 and 1 show it and index 2 does not.
            view.findViewById(R.id.lfp_instadium_headline_button_divider)
                    .setVisibility(i == data.headlineButtons.size() - 1 ? View.GONE : View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when ycUrl is null or not a YC link. A YC link is
                    // resolved with the PUSH_TOP launch type.
                    if (button.ycUrl != null && button.ycUrl.isYCLink()) {
                        YCUrlResolver.get().resolveUrl(button.ycUrl, v.getContext(), URLResolver.LaunchType.PUSH_TOP);
                    }
                }
            });
            buttons.addView(view);
        }
    }
}
