/*
 * Shows top players in a RecyclerView, one lfp_team_leader_cell row per entry, and opens the
 * player screen when a row whose player has an id is tapped. The list and context passed at
 * construction are read on every bind, and a null list shows no rows. onCreateViewHolder inflates
 * a row and caches its views in TopPlayerViewHolder. onBindViewHolder then fills those views from
 * the entry at that position and loads a circular thumbnail through Picasso.
 */
package com.belravel.lfp.leaders

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belravel.common.android.util.ImageTransforms
import com.belravel.lfp.alc.R
import com.belravel.lfp.data.LFPTopPlayerData
import com.belravel.lfp.data.LFPTopPlayers
import com.belravel.lfp.match_center.activities.LFPPlayerActivity

class LFPTopPlayersAdapter(private var players: LFPTopPlayers?, private var context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.lfp_team_leader_cell, viewGroup, false)
        return TopPlayerViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so no row is bound.
        return players?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val topPlayer = players?.get(i)
        // Every holder this adapter creates is a TopPlayerViewHolder, so the check mainly narrows
        // the type for field access.
        if (holder is TopPlayerViewHolder && topPlayer != null) {
            holder.name.text = topPlayer.name
            holder.position.text = topPlayer.position
            holder.number.text = topPlayer.number
            if (topPlayer.imageUrl.isNotEmpty()) {
                Picasso.get()
                        .load(topPlayer.imageUrl)
                        .placeholder(R.drawable.player_missing)
                        .transform(ImageTransforms.CircleTransform())
                        .into(holder.thumbnail)
            } else {
                // Rows are recycled, so a load still pending for an earlier player is cancelled
                // first; otherwise it could later replace the placeholder.
                Picasso.get().cancelRequest(holder.thumbnail)
                holder.thumbnail.setImageResource(R.drawable.player_missing)
            }
            // The first stat is shown as the value and the second as its description.
            holder.value.text = topPlayer.statsGroup.stat0
            holder.desc.text = topPlayer.statsGroup.stat1
            if (topPlayer.id.isNotEmpty()) {
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, LFPPlayerActivity::class.java)
                    intent.putExtra("extra player id", topPlayer.id)
                    context?.startActivity(intent)
                }
            } else {
                // Clears a listener left from an earlier binding of this recycled row, so a player
                // without an id is not clickable.
                holder.itemView.setOnClickListener(null)
            }

        }
    }

    inner class TopPlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var number: TextView = itemView.findViewById(R.id.player_number)
        var name: TextView = itemView.findViewById(R.id.player_name)
        var position: TextView = itemView.findViewById(R.id.player_position)
        var value: TextView = itemView.findViewById(R.id.player_stat_value)
        var desc: TextView = itemView.findViewById(R.id.player_stat_desc)
        var thumbnail: ImageView = itemView.findViewById(R.id.player_thumbnail)
    }

}
