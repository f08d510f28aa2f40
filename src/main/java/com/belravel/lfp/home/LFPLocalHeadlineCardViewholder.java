package com.belravel.lfp.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.squareup.picasso.Picasso;

/**
 * The game overview card of the home cards (lfp_local_prototype_headline_card): the headline's
 * fixture cell over the card's background picture.
 */
public class LFPLocalHeadlineCardViewholder extends LFPHeadlineNonGameDayViewholder {

    private final ImageView background;

    public LFPLocalHeadlineCardViewholder(View rootView) {
        super(rootView);
        background = rootView.findViewById(R.id.lfp_local_headline_card_background);
    }

    public void bind(BoxScoreData data, String backgroundUrl) {
        bind(data);
        if (!TextUtils.isEmpty(backgroundUrl)) {
            Picasso.get().load(backgroundUrl).into(background);
        }
    }
}
