package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.content.Intent;

import com.belravel.lfp.match_center.activities.LFPPlayerActivity;

/** The player page opened from a players card: this app's player page (LFPPlayerActivity). */
public class PlayerActivity extends LFPPlayerActivity {

    public static Intent getIntent(Context context, String playerId) {
        return new Intent(context, PlayerActivity.class).putExtra(EXTRA_PLAYER_ID, playerId);
    }
}
