/*
 * RecyclerView adapter for one team's squad. Each row gets number, name and photo. Players with an
 * id get a click that posts an analytics event to each of two named RxBus buses, each only while
 * its tracker is initialized, and then starts LFPPlayerActivity. boxScoreData and isAway are fixed
 * at construction; the team can be replaced through updateData.
 */
package com.belravel.lfp.match_center.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * The squad of one team of a match (the home or the away list of the squads tab): number, photo
 * and name of each player; a tap opens the player's page. boxScoreData holds the match names the
 * tap's analytics event carries (the keys LFPTeamsListFragment puts in its arguments).
 */
public class LFPTeamsListDataAdapter extends RecyclerView.Adapter<LFPTeamsListDataAdapter.PlayerRowViewHolder> {

    /**
     * May be null, which getItemCount treats as zero rows.
     */
    private LFPTeamData team;
    private final Context context;
    /**
     * Keys read: HOME_TEAM_TRI_CODE, AWAY_TEAM_TRI_CODE, HOME_TEAM_NAME, AWAY_TEAM_NAME,
     * COMPETITION_NAME and ROUND_NAME.
     */
    private final HashMap<String, String> boxScoreData;
    /**
     * Chooses which of the two team names goes into the event.
     */
    private final boolean isAway;

    public LFPTeamsListDataAdapter(LFPTeamData team, Context context, HashMap<String, String> boxScoreData, boolean isAway) {
        this.team = team;
        this.context = context;
        // A null map is swapped for an empty one, so the lookups in the listener always have a map
        // to read. An absent key returns null.
        this.boxScoreData = boxScoreData != null ? boxScoreData : new HashMap<String, String>();
        this.isAway = isAway;
    }

    /** Replaces the rows; the caller notifies the change. */
    public void updateData(LFPTeamData team) {
        this.team = team;
    }

    @NonNull
    @Override
    public PlayerRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayerRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_player_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerRowViewHolder holder, int position) {
        final LFPPlayerData player = team.get(position);
        holder.playerNumber.setText(player.number);
        holder.playerName.setText(player.name);
        // With a photo URL, the placeholder shows while Picasso loads. Without one, the pending
        // request is cancelled and the default photo is set, so a reused row never keeps or later
        // receives another player's photo.
        if (player.imageUrl.length() > 0) {
            Picasso.get().load(player.imageUrl).placeholder(R.drawable.playerphoto_default).into(holder.playerImage);
        } else {
            Picasso.get().cancelRequest(holder.playerImage);
            holder.playerImage.setImageResource(R.drawable.playerphoto_default);
        }
        // A player with an empty id gets no click. Setting the listener to null also clears the
        // one a previous binding left on this holder, and the return skips it.
        if (player.id.length() == 0) {
            holder.playerClickThru.setOnClickListener(null);
            return;
        }
        holder.playerClickThru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tri codes are joined by a hyphen, e.g. "RMA" and "FCB" give "RMA-FCB". An
                // absent key appears as "null" in the string.
                String match = boxScoreData.get("HOME_TEAM_TRI_CODE") + "-" + boxScoreData.get("AWAY_TEAM_TRI_CODE");
                String teamName = boxScoreData.get(isAway ? "AWAY_TEAM_NAME" : "HOME_TEAM_NAME");
                // Both events get the same arguments and each is posted only if its manager is
                // initialized. Both are posted before the activity starts, and either one can be
                // skipped without blocking navigation.
                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent("Button",
                            "From_Match-Center_PreMatch_Squad", "GoTo_PlayerProfile",
                            boxScoreData.get("COMPETITION_NAME"), boxScoreData.get("ROUND_NAME"),
                            null, match, teamName, player.name));
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    // This 9-argument constructor takes category, from, to, so
                    // "From_Match-Center_PreMatch_Squad" is the from value and
                    // "GoTo_PlayerProfile" is the to value. temporada is null.
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent("Button",
                            "From_Match-Center_PreMatch_Squad", "GoTo_PlayerProfile",
                            boxScoreData.get("COMPETITION_NAME"), boxScoreData.get("ROUND_NAME"),
                            null, match, teamName, player.name));
                }
                // The intent starts from the adapter's context rather than the view's.
                // FLAG_ACTIVITY_NEW_TASK lets it start even when that context is not an Activity.
                Intent intent = new Intent(context, LFPPlayerActivity.class);
                intent.putExtra(LFPPlayerActivity.EXTRA_PLAYER_ID, player.id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return team == null ? 0 : team.size();
    }

    /**
     * Caches the row's views once per holder so binding does no lookups.
     */
    static class PlayerRowViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout playerClickThru;
        final ImageView playerImage;
        final TextView playerNumber;
        final TextView playerName;

        PlayerRowViewHolder(View itemView) {
            super(itemView);
            playerClickThru = itemView.findViewById(R.id.lfp_teams_list_player_clickthrough);
            playerImage = itemView.findViewById(R.id.lfp_teams_list_player_icon);
            playerNumber = itemView.findViewById(R.id.lfp_teams_list_player_number);
            playerName = itemView.findViewById(R.id.lfp_teams_list_player_name);
        }
    }
}
