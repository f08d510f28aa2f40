/*
 * Flattens a roster of sections into one list and shows it as a RecyclerView, with a title row for
 * each section and a player row for each player. updateData fills that list by adding one heading
 * entry per section and then the section's players. getItemViewType and onCreateViewHolder use
 * each entry's isHeader flag to pick a row layout, and onBindViewHolder fills the row from the
 * entry at the same index. Player rows load a photo with Picasso. A tap posts navigation events to
 * the tracking buses and then opens the player screen.
 */
package com.belravel.lfp.club;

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

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.ArrayList;

public class ClubSquadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only these two values come out of getItemViewType; onCreateViewHolder treats any value other
     * than SECTION_HEADING_TYPE as a player row.
     */
    private final int SECTION_HEADING_TYPE = 1;
    private final int PLAYER_DETAILS = 2;
    /**
     * Rows are never read from here. It only gates binding, so onBindViewHolder does nothing while
     * it is null.
     */
    private SortRosterData squadData;
    /**
     * Flat list behind every position. Two sections with 3 and 2 players give 7 entries, with
     * headings at indexes 0 and 4.
     */
    private ArrayList<StatisticsPlayer> players;
    private Context context;

    /**
     * The list starts empty, so getItemCount is 0 until updateData runs, even when squadData is
     * already set.
     */
    public ClubSquadListAdapter(SortRosterData squadData, Context context) {
        this.squadData = squadData;
        this.context = context;
        players = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType != SECTION_HEADING_TYPE) {
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_player_row, parent, false);
            return new PlayerRowViewHolder(v);
        } else {
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_section_title, parent, false);
            return new SectionHeadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(squadData != null){
            // Position indexes the flattened list directly, so heading entries count as positions.
            final StatisticsPlayer player = players.get(position);
            switch (holder.getItemViewType()){
                case SECTION_HEADING_TYPE: {
                    if(holder instanceof SectionHeadingViewHolder)
                        ((SectionHeadingViewHolder)holder).sectionTitle.setText(player.heading);
                    break;
                }

                case PLAYER_DETAILS: {
                    if(holder instanceof PlayerRowViewHolder){
                        PlayerRowViewHolder playerHolder = (PlayerRowViewHolder)holder;
                        playerHolder.playerNumber.setText(player.number);
                        playerHolder.playerName.setText(player.name);

                        // An empty imageUrl still has to reset the view, because a recycled row
                        // may show another player's photo or have a Picasso load pending.
                        if(player.imageUrl.length()>0){
                            Picasso.get()
                                    .load(player.imageUrl)
                                    .placeholder(R.drawable.playerphoto_default)
                                    .into(playerHolder.playerImage);
                        } else {
                            // Cancelling first stops an earlier request for this recycled
                            // ImageView from later overwriting the default image.
                            Picasso.get().cancelRequest(playerHolder.playerImage);
                            playerHolder.playerImage.setImageResource(R.drawable.playerphoto_default);
                        }

                        // A listener is attached only for players with an id. The else branch
                        // clears it so a recycled row cannot open the previous player's profile.
                        if(player.id.length()>0){
                            playerHolder.playerClickThru.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tracking bus gets the event only if its manager is
                                    // initialized. The player screen opens either way.
                                    if (AppCenterTrackingManager.isIsInitialized()) {
                                        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                                .post(new AppCenterNavigationEvent("Button",
                                                        "GoTo_PlayerProfile",
                                                        "From_Club_Team-Roaster",
                                                        player.name,
                                                        ""));
                                    }
                                    if (FirebaseTrackingManager.isIsInitialized()) {
                                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                                .post(new FirebaseNavigationEvent("Button",
                                                        "GoTo_PlayerProfile",
                                                        "From_Club_Team-Roaster",
                                                        player.name,
                                                        ""));
                                    }
                                    Intent i = new Intent(context, LFPPlayerActivity.class);
                                    // The player screen receives the id under this exact extra
                                    // key, so both sides must use the same string.
                                    i.putExtra("extra player id", player.id);
                                    context.startActivity(i);
                                }
                            });
                        } else {
                            playerHolder.playerClickThru.setOnClickListener(null);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return players != null ? players.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Throws if the position is outside the list. The heading entries added by updateData are
        // recognised here by their isHeader flag.
        StatisticsPlayer player = players.get(position);
        if(player.isHeader) return SECTION_HEADING_TYPE;

        return PLAYER_DETAILS;
    }

    /**
     * Rebuilds the list from scratch, so old rows never mix with new data. Passing null leaves the
     * list empty.
     */
    public void updateData(SortRosterData data){
        this.squadData = data;

        players.clear();
        if(squadData != null){
            for(StatisticsSection section : squadData.sections){
                // The heading entry is built from the section's heading, which onBindViewHolder
                // later shows as the title text.
                players.add(new StatisticsPlayer(section.heading, 0));
                for(StatisticsPlayer player : section.players){
                    players.add(player);
                }
            }
        }
    }


    /**
     * Holds the title view of a section row.
     */
    class SectionHeadingViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitle;

        SectionHeadingViewHolder(View itemView) {
            super(itemView);

            sectionTitle = itemView.findViewById(R.id.lfp_teams_list_section_title);
        }
    }

    /**
     * Holds the views of one player row. The whole clickable layout, not just the name, receives
     * the listener.
     */
    class PlayerRowViewHolder extends RecyclerView.ViewHolder {
        LinearLayout playerClickThru;
        ImageView playerImage;
        TextView playerNumber;
        TextView playerName;

        PlayerRowViewHolder(View itemView) {
            super(itemView);
            playerClickThru = itemView.findViewById(R.id.lfp_teams_list_player_clickthrough);
            playerImage = itemView.findViewById(R.id.lfp_teams_list_player_icon);
            playerNumber = itemView.findViewById(R.id.lfp_teams_list_player_number);
            playerName = itemView.findViewById(R.id.lfp_teams_list_player_name);
        }
    }


}
