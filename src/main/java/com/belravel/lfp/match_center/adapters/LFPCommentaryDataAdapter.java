/*
 * RecyclerView adapter with one row per play of an LFPPlaybyPlayData, in list order. updateData
 * swaps the list, and a null list counts as zero rows. Each bind picks one of two row styles,
 * general commentary or team event, and resets every view the other style changes.
 */
package com.belravel.lfp.match_center.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.alc.R;
import com.belravel.lfp.data.LFPPlayItemData;
import com.belravel.lfp.data.LFPPlaybyPlayData;

/**
 * The commentary of a match, newest first as the feed gives it: minute, event icon, title and
 * text of each play. General commentary (no team) shows its text alone on a grey row.
 */
public class LFPCommentaryDataAdapter extends RecyclerView.Adapter<LFPCommentaryDataAdapter.ViewHolder> {

    private LFPPlaybyPlayData data;
    private final Context context;

    public LFPCommentaryDataAdapter(LFPPlaybyPlayData data, Context context) {
        this.data = data;
        this.context = context;
    }

    /** Replaces the plays; the caller notifies the change. */
    public void updateData(LFPPlaybyPlayData data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_commentary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the play list directly, so rows keep the feed's order.
        LFPPlayItemData play = data.get(position);
        holder.text.setText(play.text);
        // General commentary shows only minute and text on the grey background. The early return
        // skips the event styling below.
        if (play.generalCommentaryText) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_commentary));
            holder.minute.setText(play.time);
            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            return;
        }
        // Event rows set background, icon and title visibility again, because a recycled holder
        // may last have shown general commentary with those changed. Without this it would keep
        // the grey background or the hidden icon.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.minute.setText(play.time);
        holder.icon.setVisibility(View.VISIBLE);
        // The icon comes from LFPPlayItemData's static mapping from play type to drawable.
        holder.icon.setImageResource(LFPPlayItemData.getDrawableIdFromType(play.type));
        String title = play.title;
        // A goal with a non-empty homeScore gets the score after it, e.g. title "Goal" with scores
        // 1 and 0 becomes "Goal (1-0)".
        if (play.type == LFPPlayItemData.Type.GOAL && play.homeScore.length() > 0) {
            title = title + " (" + play.homeScore + "-" + play.awayScore + ")";
        }
        holder.title.setText(title);
        // An empty title hides the title view rather than leaving a blank line.
        holder.title.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView minute, title, text;
        final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            minute = itemView.findViewById(R.id.lfp_commentary_row_minute);
            icon = itemView.findViewById(R.id.lfp_commentary_row_icon);
            title = itemView.findViewById(R.id.lfp_commentary_row_title);
            text = itemView.findViewById(R.id.lfp_commentary_row_text);
        }
    }
}
